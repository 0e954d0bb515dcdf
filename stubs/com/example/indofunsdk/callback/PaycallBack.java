// Stand-in for the publisher SDK's callback of the same name (see INDOPlatformService).
package com.example.indofunsdk.callback;

public interface PaycallBack {
    void onSuccess(boolean b);
}
