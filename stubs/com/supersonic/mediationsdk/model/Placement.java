// Stand-in for the rewarded video mediation SDK's placement: the name a reward was given for.
package com.supersonic.mediationsdk.model;

public class Placement {

    private final String mPlacementName;

    public Placement(String placementName) {
        mPlacementName = placementName;
    }

    @Override
    public String toString() {
        return mPlacementName;
    }
}
