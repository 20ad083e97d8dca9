/*
 * Lays out three wheels side by side for province, city and district, all built from one
 * RegionEntity. setRegionData fills the province wheel and cascades: choosing a province reloads
 * the city wheel and loads the districts of its first city, and choosing a city reloads the
 * districts. The three name lists are reused and cleared on each reload. The getters map the
 * wheels' current positions back into the region tree, and selectByAreaCode turns a district code
 * into wheel positions by prefix matching. Region data must be set before any getter runs or any
 * listener fires.
 */
package com.youzan.cashier.core.widget.area;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.cashier.core.http.entity.RegionEntity.ProvinceBean;
import com.youzan.cashier.core.http.entity.RegionEntity.ProvinceBean.CityBean;
import com.youzan.cashier.core.http.entity.RegionEntity.ProvinceBean.CityBean.AreaBean;
import com.youzan.cashier.core.http.entity.StoreAddress;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.exceptions.Exceptions;

public class WheelAreaPicker extends LinearLayout implements IWheelAreaPicker {

    private List<String> provinceNames;
    private List<String> cityNames;
    private List<String> areaNames;
    private WheelPicker areaPicker;
    private WheelPicker cityPicker;
    private WheelPicker provincePicker;
    private Context context;
    private LinearLayout.LayoutParams itemLayoutParams;

    private RegionEntity regionData;

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams();
        initPickers(context);
        bindListeners();
    }

    /**
     * Rounds to the nearest pixel; for example, 16dp at density 1.5 gives 16*1.5+0.5 = 24.5, which
     * the cast truncates to 24.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void initLayoutParams() {
        // A single LayoutParams object is shared by all three wheels. Width 0 combined with
        // weights divides the row horizontally.
        itemLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are raw pixels, unlike the text size, which is converted from dp.
        itemLayoutParams.setMargins(5, 5, 5, 5);
        itemLayoutParams.width = 0;
    }

    private void initPickers(Context context) {
        setOrientation(HORIZONTAL);
        this.context = context;
        provinceNames = new ArrayList<>();
        cityNames = new ArrayList<>();
        areaNames = new ArrayList<>();

        provincePicker = new WheelPicker(context);
        cityPicker = new WheelPicker(context);
        areaPicker = new WheelPicker(context);

        // The wheels are added in this order, so they read province, city, district from left to
        // right.
        configurePicker(provincePicker, 1);
        configurePicker(cityPicker, 1.5f);
        configurePicker(areaPicker, 1.5f);
    }

    private void configurePicker(WheelPicker picker, float weight) {
        itemLayoutParams.weight = weight;
        picker.setItemTextSize(dpToPx(context, 16));
        picker.setSelectedItemTextColor(ResourcesCompat.getColor(getResources(), R.color.text_normal, null));
        picker.setCurved(false);
        picker.setVisibleItemCount(5);
        picker.setIndicator(true);
        picker.setIndicatorColor(ResourcesCompat.getColor(getResources(), R.color.text_normal, null));
        picker.setAtmospheric(true);
        picker.setItemAlign(1);
        picker.setLayoutParams(itemLayoutParams);
        this.addView(picker);
    }

    /**
     * Only the province and city wheels have listeners. A district change needs no cascade,
     * because the getters read that wheel's position directly.
     */
    private void bindListeners() {
        provincePicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                setCityAndAreaData(position);
            }
        });
        cityPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                updateAreaNames(position, false);
            }
        });
    }

    /**
     * The position is a province index. The city wheel is rebuilt and reset to the first city,
     * then the districts of that first city are loaded and the district wheel is reset.
     */
    private void setCityAndAreaData(int position) {
        List<CityBean> cities = regionData.provinceList.get(position).cities;
        //add cities
        cityNames.clear();
        for (CityBean city : cities) {
            cityNames.add(city.name);
        }
        //update data
        cityPicker.setData(cityNames);
        cityPicker.setSelectedItemPosition(0);
        //add areas data
        updateAreaNames(position, true);
        //update data
        areaPicker.setSelectedItemPosition(0);
    }

    /**
     * The province comes from the province wheel's current position, not from an argument, so that
     * wheel must already show the intended province. The position is a city index and is ignored
     * when isProvinceChanged is true. For example, (3, true) loads city 0 of the current province,
     * while (3, false) loads city 3.
     */
    private void updateAreaNames(int position, boolean isProvinceChanged) {
        List<CityBean.AreaBean> areas = regionData.provinceList.get(provincePicker.getCurrentItemPosition()).cities.get(isProvinceChanged ? 0 : position).areas;
        areaNames.clear();
        for (CityBean.AreaBean area : areas) {
            areaNames.add(area.name);
        }
        areaPicker.setData(areaNames);
    }

    /**
     * Appends to provinceNames without clearing it first. Needs at least one province that has a
     * first city, because index 0 of both is loaded straight away.
     */
    public void setRegionData(RegionEntity regionData) {
        this.regionData = regionData;
        for (ProvinceBean province : this.regionData.provinceList) {
            provinceNames.add(province.name);
        }
        provincePicker.setData(provinceNames);
        setCityAndAreaData(0);
    }

    /**
     * Builds a fresh StoreAddress from the three wheel positions and uses the district id as the
     * area code. The detail text and coordinates are not set here.
     */
    public StoreAddress getAddress() {
        StoreAddress address = new StoreAddress();
        ProvinceBean province = regionData.provinceList.get(provincePicker.getCurrentItemPosition());
        CityBean city = province.cities.get(cityPicker.getCurrentItemPosition());
        CityBean.AreaBean area = city.areas.get(areaPicker.getCurrentItemPosition());
        address.setProvince(province.name);
        address.setCity(city.name);
        address.setDistirct(area.name);
        address.setAreaCode(String.valueOf(area.id));
        return address;
    }

    public String getProvince() {
        return regionData.provinceList.get(provincePicker.getCurrentItemPosition()).name;
    }

    public String getCity() {
        return regionData.provinceList.get(provincePicker.getCurrentItemPosition()).cities.get(cityPicker.getCurrentItemPosition()).name;
    }

    public String getArea() {
        return regionData.provinceList.get(provincePicker.getCurrentItemPosition()).cities.get(cityPicker.getCurrentItemPosition()).areas.get(areaPicker.getCurrentItemPosition()).name;
    }

    public int getCityIndex() {
        return cityPicker.getCurrentItemPosition();
    }

    public int getAreaIndex() {
        return areaPicker.getCurrentItemPosition();
    }

    public int getAreaId(){
        return regionData.provinceList.get(provincePicker.getCurrentItemPosition()).cities.get(cityPicker.getCurrentItemPosition()).areas.get(areaPicker.getCurrentItemPosition()).id;
    }

    public ProvinceBean getProvinceBean() {
        return regionData.provinceList.get(provincePicker.getCurrentItemPosition());
    }

    /**
     * 遍历areacode，查找到所对应的省、市、区，并将滚轮滚动到指定位置
     */

    public void selectByAreaCode(@NonNull String areaCodeStr) {
        // Uses the same prefix rule as AddressSelector: the first two digits of a province id, the
        // first four of a city id, and the full district id. The city and district wheels are
        // reloaded before each one is positioned. The method returns at the first exact district
        // match; if none matches, the wheels stay wherever the last prefix match left them.
        if (regionData == null) {
            return;
        }
        for (int i = 0; i < regionData.provinceList.size(); i++) {
            ProvinceBean province = regionData.provinceList.get(i);
            String areaCode = String.valueOf(province.id).substring(0, 2);
            if (areaCodeStr.startsWith(areaCode)) {
                setCityAndAreaData(i);
                provincePicker.setSelectedItemPosition(i);
                for (int j = 0; j < province.cities.size(); j++) {
                    CityBean city = province.cities.get(j);
                    String cityCode = String.valueOf(city.id).substring(0, 4);
                    if (areaCodeStr.startsWith(cityCode)) {
                        updateAreaNames(j, false);
                        cityPicker.setSelectedItemPosition(j);
                        for (int k = 0; k < city.areas.size(); k++) {
                            AreaBean area = city.areas.get(k);
                            if (areaCodeStr.equals(String.valueOf(area.id))) {
                                areaPicker.setSelectedItemPosition(k);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the bundled raw regions resource one byte at a time into memory and parses it with
     * Gson into regionData, without refreshing the wheels. Any error, including an I/O failure, is
     * rethrown unchecked through Exceptions.propagate.
     */
    public void getJsonDataFromRaw() {
        InputStream inputStream = context.getResources().openRawResource(R.raw.regions);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                outputStream.write(i);
                i = inputStream.read();
            }
            Gson gson = new Gson();
            regionData = gson.fromJson(outputStream.toString(), RegionEntity.class);
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }
}
