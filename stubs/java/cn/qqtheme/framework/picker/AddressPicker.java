// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry;
// written from this app's calls, on Android's own Dialog and NumberPicker.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/** Province, city and county wheels; turning one refills the ones after it. */
public class AddressPicker extends WheelPicker {
    private final List<Province> provinces;
    private OnAddressPickListener listener;
    private boolean hideProvince, hideCounty;
    private float[] weights = {1, 1, 1};
    private String selectedProvince, selectedCity, selectedCounty;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void setHideProvince(boolean hide) {
        hideProvince = hide;
    }

    public void setHideCounty(boolean hide) {
        hideCounty = hide;
    }

    public void setColumnWeight(float province, float city, float county) {
        weights = new float[]{province, city, county};
    }

    /** Each value is matched against the area names and ids. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        provinceWheel = wheel(row, weights[0], null);
        cityWheel = wheel(row, weights[1], null);
        countyWheel = wheel(row, weights[2], null);
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        fill(provinceWheel, names(provinces), indexOf(provinces, selectedProvince));
        fillCities(selectedCity, selectedCounty);
        provinceWheel.setOnValueChangedListener((p, oldValue, newValue) -> fillCities(null, null));
        cityWheel.setOnValueChangedListener((p, oldValue, newValue) -> fillCounties(null));
    }

    private void fillCities(String city, String county) {
        List<City> cities = province() == null ? new ArrayList<>() : province().getCities();
        fill(cityWheel, names(cities), indexOf(cities, city));
        fillCounties(county);
    }

    private void fillCounties(String county) {
        List<County> counties = city() == null ? new ArrayList<>() : city().getCounties();
        fill(countyWheel, names(counties), indexOf(counties, county));
    }

    private Province province() {
        return provinces.isEmpty() ? null : provinces.get(provinceWheel.getValue());
    }

    private City city() {
        Province province = province();
        return province == null || province.getCities().isEmpty() ? null
                : province.getCities().get(cityWheel.getValue());
    }

    private County county() {
        City city = city();
        return hideCounty || city == null || city.getCounties().isEmpty() ? null
                : city.getCounties().get(countyWheel.getValue());
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            listener.onAddressPicked(province(), city(), county());
        }
    }

    private static String[] names(List<? extends Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
        }
        return names;
    }

    private static int indexOf(List<? extends Area> areas, String key) {
        for (int i = 0; key != null && i < areas.size(); i++) {
            if (key.equals(areas.get(i).getAreaName()) || key.equals(areas.get(i).getAreaId())) {
                return i;
            }
        }
        return 0;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
