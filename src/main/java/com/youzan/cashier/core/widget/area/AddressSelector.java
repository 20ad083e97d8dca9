/*
 * Compound view for editing a store address, made of a tappable region line, a free-text detail
 * field and a map button. Once inflated, it attaches a RegionPresenter and asks it for the top
 * regions. Those regions arrive through showRegion and must be present before the area picker
 * dialog can open; the picker's choice comes back through onAddressPicked. Addresses also come in
 * through setAddress, either from callers or from a ShopAddressEvent on the RxBus. getAddress
 * copies the detail text into the held address, and validateAddress checks that the region and the
 * detail are both filled. Detaching from the window drops the bus subscription and detaches the
 * presenter.
 */
package com.youzan.cashier.core.widget.area;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.UrlUtil;
import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.cashier.core.http.entity.RegionEntity.ProvinceBean;
import com.youzan.cashier.core.http.entity.RegionEntity.ProvinceBean.CityBean;
import com.youzan.cashier.core.http.entity.RegionEntity.ProvinceBean.CityBean.AreaBean;
import com.youzan.cashier.core.http.entity.StoreAddress;
import rx.internal.util.SubscriptionList;
import com.youzan.cashier.core.presenter.config.RegionPresenter;
import com.youzan.cashier.core.presenter.config.interfaces.IRegionContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ShopAddressEvent;
import com.youzan.cashier.core.web.StoreMapWebviewActivity;

import rx.functions.Action1;

public class AddressSelector extends RelativeLayout implements IRegionContract.IRegionView, AreaPickerDialogFragment.ResultCallBack {

    private Context context;

    private RegionEntity regionData;

    private StoreAddress address;

    private TextView cityView;
    private EditText detailView;

    private IRegionContract.IRegionPresenter presenter;

    /**
     * Holds the RxBus subscription made in init; it is cleared in onDetachedFromWindow.
     */
    private SubscriptionList subscriptions = new SubscriptionList();

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views are looked up here rather than in the constructor, because findViewById can find
     * them only after the layout's children have been inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init(getContext());
    }

    private void init(Context context) {
        this.context = context;
        presenter = new RegionPresenter();
        presenter.attachView(this);
        // Region data reaches regionData only through showRegion. Until then, tapping the region
        // line does nothing and resolveAreaNames returns nulls.
        presenter.loadTopRegions();
        cityView = (TextView) findViewById(R.id.address_selector_city);
        detailView = (EditText) findViewById(R.id.address_selector_detail);
        ImageView mapView = (ImageView) findViewById(R.id.address_selector_map);
        mapView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap();
            }
        });
        cityView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaPicker();
            }
        });
        // Every ShopAddressEvent replaces the current address. A JsonParseException thrown while
        // applying it shows an error toast instead of propagating.
        subscriptions.add(RxBus.getInstance().observe(ShopAddressEvent.class).subscribe(new Action1<ShopAddressEvent>() {
            @Override
            public void call(ShopAddressEvent shopAddressEvent) {
                try {
                    setAddress(shopAddressEvent.getStoreAddress());
                } catch (JsonParseException e) {
                    ToastUtil.show(R.string.return_error);
                }
            }
        }));
    }

    /**
     * Finds the province, city and district names for a district code by prefix. A province
     * matches on the first two digits of its id, a city on the first four, and a district on the
     * whole code. For example, code 330106 matches a province whose id starts with 33, a city
     * whose id starts with 3301, and the district whose id is 330106. Levels that match nothing,
     * or all three levels when region data is missing, stay null.
     */
    private String[] resolveAreaNames(String areaCodeStr) {
        String[] names = new String[3];
        if (regionData != null) {
            for (int i = 0; i < regionData.provinceList.size(); i++) {
                ProvinceBean province = regionData.provinceList.get(i);
                String areaCode = String.valueOf(province.id).substring(0, 2);
                if (areaCodeStr.startsWith(areaCode)) {
                    names[0] = province.name;
                    for (int j = 0; j < province.cities.size(); j++) {
                        CityBean city = province.cities.get(j);
                        String cityCode = String.valueOf(city.id).substring(0, 4);
                        if (areaCodeStr.startsWith(cityCode)) {
                            names[1] = city.name;
                            for (int k = 0; k < city.areas.size(); k++) {
                                AreaBean area = city.areas.get(k);
                                if (areaCodeStr.equals(String.valueOf(area.id))) {
                                    names[2] = area.name;
                                }
                            }
                        }
                    }
                }
            }
        }
        return names;
    }

    private void showAreaPicker() {
        if (regionData != null) {
            AreaPickerDialogFragment dialog = AreaPickerDialogFragment.newInstance(address, regionData, this);
            // Casts the view's context to Activity, so this view must live in an Activity context.
            // The dialog is given this view as its result callback.
            dialog.show(((Activity) context).getFragmentManager(), "area_wheel");
        }
    }

    private void openMap() {
        Intent intent = new Intent(context, StoreMapWebviewActivity.class);
        intent.putExtra("WEB_VIEW_URL", UrlUtil.addressUrl);
        intent.putExtra("IGNORE_TRANSFORM_URL", true);
        intent.putExtra("WEB_VIEW_TITLE", context.getString(R.string.title_get_location));
        // The coordinates go to the map page as a JSON string extra only when both lat and lng are
        // set; otherwise the page opens without that extra.
        if (address != null && address.getLat() != null && address.getLng() != null) {
            JsonObject data = new JsonObject();
            data.addProperty("lng", address.getLng());
            data.addProperty("lat", address.getLat());
            intent.putExtra("webview_get_data_js", data.toString());
        }
        context.startActivity(intent);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRegion(RegionEntity regionEntity) {
        regionData = regionEntity;
    }

    /**
     * A null address leaves the views untouched. Without an area code, the region line shows the
     * hint. If the province, city and district names are all present they are shown as they are;
     * otherwise they are resolved from the code and written back into the caller's address object.
     * The detail field is filled in every non-null case.
     */
    public void setAddress(StoreAddress address) {
        this.address = address;
        if (this.address != null) {
            if (this.address.getAreaCode() == null) {
                cityView.setText(context.getString(R.string.select_address_hint));
            } else {
                if (this.address.getProvince() != null && this.address.getCity() != null && this.address.getDistirct() != null) {
                    cityView.setText(this.address.getProvince() + " " + this.address.getCity() + " " + this.address.getDistirct());
                } else {
                    String[] names = resolveAreaNames(this.address.getAreaCode());
                    this.address.setProvince(names[0]);
                    this.address.setCity(names[1]);
                    this.address.setDistirct(names[2]);
                    cityView.setText(names[0] + " " + names[1] + " " + names[2]);
                }
            }
            detailView.setText(this.address.getAddressDetail());
        }
    }

    /**
     * Goes through getAddress, so the detail text is copied from the field first. The region is
     * checked before the detail, and only the first failure is shown as a toast.
     */
    public boolean validateAddress() {
        StoreAddress storeAddress = getAddress();
        if (storeAddress == null || StringUtil.isEmpty(storeAddress.getProvince()) || StringUtil.isEmpty(storeAddress.getCity())
            || StringUtil.isEmpty(storeAddress.getDistirct())) {
            ToastUtil.show(R.string.shop_address_area_null);
            return false;
        } else if (StringUtil.isEmpty(storeAddress.getAddressDetail())) {
            ToastUtil.show(R.string.shop_address_detail_null);
            return false;
        }
        return true;
    }


    @Override
    public void onAddressPicked(StoreAddress address) {
        if (address != null) {
            if (this.address == null) {
                this.address = address;
            } else {
                this.address.setProvince(address.getProvince());
                this.address.setCity(address.getCity());
                this.address.setDistirct(address.getDistirct());
                this.address.setAreaCode(address.getAreaCode());
            }
            cityView.setText(this.address.getProvince() + " " + this.address.getCity() + " " + this.address.getDistirct());
        }
    }

    /**
     * 返回详细的地址信息
     */
    public StoreAddress getAddress() {
        // Writes the current detail text into the held address as a side effect. Returns null when
        // no address was ever set or picked.
        if (address != null) {
            address.setAddressDetail(detailView.getText().toString());
        }
        return address;
    }

    public String getAreaAddress() {
        // Returns the displayed text, which may be the hint rather than a region.
        return cityView.getText().toString();
    }

    public String getDetailAddress(){
        return detailView.getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes so bus events no longer reach a detached view, then detaches the presenter
        // from this view.
        subscriptions.clear();
        presenter.detachView();
    }
}
