// Stand-in for the Tencent location SDK.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }
}
