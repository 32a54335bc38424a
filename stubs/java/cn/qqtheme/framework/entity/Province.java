// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry;
// written from this app's calls, on Android's own Dialog and NumberPicker.
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {
    private List<City> cities = new ArrayList<>();

    public String getName() {
        return getAreaName();
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
