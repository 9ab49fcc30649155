// Stand-in for the Tencent location SDK. From request level 1 on, the fix's extras give name and address.
package com.tencent.map.geolocation;

import android.location.Location;
import android.os.Bundle;

public class TencentLocation {
    public static final int ERROR_OK = 0;
    private final Location fix;
    private final Bundle extras;

    TencentLocation(Location fix, int requestLevel) {
        this.fix = fix;
        extras = requestLevel >= 1 && fix.getExtras() != null ? fix.getExtras() : Bundle.EMPTY;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public String getName() {
        return extras.getString("name");
    }

    public String getAddress() {
        return extras.getString("address");
    }
}
