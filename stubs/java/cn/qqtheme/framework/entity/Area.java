// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry;
// written from this app's calls, on Android's own Dialog and NumberPicker.
package cn.qqtheme.framework.entity;

/** A region of the address data; the wheels show its name. */
public abstract class Area {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
