// Stand-in for the publisher SDK's callback of the same name (see INDOPlatformService).
package com.example.indofunsdk.callback;

public interface InitcallBack {
    void onSuccess(boolean s);
    void onFailure(boolean s);
}
