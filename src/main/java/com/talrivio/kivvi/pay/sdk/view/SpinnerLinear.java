/*
 * Builds a row that shows a setting's label beside a dropdown of its options, and saves each
 * chosen option through the pay API. The constructor reads the SettingItem, then wires the Spinner
 * to an inner adapter that serves the option strings and to a listener that saves selections. The
 * adapter builds the closed spinner's views in code and caches them through a tag holder. It
 * builds the dropdown rows from the platform's simple_spinner_item layout, and both kinds of row
 * pick their text size by device kind. On each selection the listener creates a new
 * KivviPayManagerAPI and passes it the setting's type, its id and the chosen option string.
 */
package com.talrivio.kivvi.pay.sdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrivio.kivvi.pay.sdk.KivviPayManagerAPI;
import com.talrivio.kivvi.pay.sdk.bean.SettingItem;
import com.talrivio.kivvi.pay.sdk.utils.DensityUtils;
import com.talrivio.kivvi.pay.sdk.utils.ToastUtils;
import com.talrivio.kivvidevicessdk.Utils.ENV;

public class SpinnerLinear extends LinearLayout {
    private Spinner spinner;
    private TextView labelTv;

    Context context;
    SettingItem settingItem;
    KivviPayManagerAPI payApi;

    /**
     * Returns the SettingItem's own options array, the same one the adapter and the listener index
     * into.
     */
    public String[] getDatas() {
        return settingItem.options;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public TextView getmLableTv() {
        return labelTv;
    }

    /**
     * Only reassigns the field; the Spinner the constructor added stays in the layout and keeps
     * its adapter and listener.
     */
    public void setSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    public void setTitle(String title) {
        labelTv.setText(title);
    }

    public void setmLableTv(TextView mLableTv) {
        this.labelTv = mLableTv;
    }

    /**
     * Leaves every field null, so getDatas and setTitle throw NullPointerException on an instance
     * built only through this constructor.
     */
    protected SpinnerLinear() {
        super(null);
    }

    /**
     * settingItem must be non-null; its options may be null, which gives an empty spinner. The
     * label is added before the spinner, so it comes first in the row.
     */
    public SpinnerLinear(Context context, SettingItem settingItem) {
        super(context);
        this.context = context;
        this.settingItem = settingItem;
        labelTv = new TextView(context);
        labelTv.setText(settingItem.label);
        addView(labelTv);
        spinner = new Spinner(context);
        MyAdapter adapter = new MyAdapter();
        // The adapter's fields are filled directly. getDropDownView inflates through context,
        // while getView and the padding use owner.context.
        adapter.context = context;
        adapter.datas = settingItem.options;
        adapter.owner = this;
        spinner.setAdapter(adapter);
        SaveOptionListener listener = new SaveOptionListener();
        listener.spinnerLinear = this;
        spinner.setOnItemSelectedListener(listener);
        // A non-editable item still shows its options but blocks user selection.
        spinner.setEnabled(settingItem.editable);
        addView(spinner);
    }

    /**
     * Inner class, so each instance is tied to the SpinnerLinear that created it.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        String[] datas;
        SpinnerLinear owner;

        /**
         * No bounds check; which must lie in 0 to datas.length - 1.
         */
        public String getText(int which) {
            return datas[which];
        }

        @Override
        public int getCount() {

            // A null options array counts as empty instead of throwing.
            return datas == null ? 0 : datas.length;
        }

        @Override
        public Object getItem(int position) {

            return getText(position);
        }

        @Override
        public long getItemId(int position) {

            // The position doubles as the id, which stays stable only while the options array is
            // unchanged.
            return position;
        }


        private final class ViewHolder {
            private TextView textView;
        }

        /**
         * TargetApi covers setTextAlignment and View.generateViewId, which both need API 17.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is expected to carry the ViewHolder tag set below; otherwise the
            // cast in the else branch fails.
            if (view == null) {
                TextView textView = new TextView(owner.context);
                view = textView;
                AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                textView.setSingleLine();
                textView.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
                // getDeviceKind returns 1 for one model, giving 14sp; 0 or -1 gives 20sp. It also
                // logs the model on every call.
                if (ENV.getDeviceKind() == 1) {
                    textView.setTextSize(14);
                } else {
                    textView.setTextSize(20);
                }
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setId(View.generateViewId());
                textView.setLayoutParams(param);
                holder = new ViewHolder();
                holder.textView = textView;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The text is set on every call, fresh or recycled, so a reused view shows the current
            // position.
            holder.textView.setText(getText(position));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses convertView when given. The styling below is reapplied on every call, so
                // recycled rows look the same as new ones.
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            // Relies on the platform layout holding a TextView with id text1.
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setText(datas[position]);
            if (ENV.getDeviceKind() == 1) {
                tv.setTextSize(14);
            } else {
                tv.setTextSize(20);
            }
            tv.setTextColor(Color.parseColor("#333333"));
            // The value DensityUtils.dip2px returns for 10 is used as the padding on all four
            // sides.
            int pd = DensityUtils.dip2px(owner.context, 10);
            tv.setPadding(pd, pd, pd, pd);
            tv.setBackgroundColor(Color.WHITE);
            return convertView;
        }
    }

    /**
     * Static nested class with its back-reference assigned after construction; spinnerLinear must
     * be set before the spinner fires.
     */
    static class SaveOptionListener implements AdapterView.OnItemSelectedListener {
        SpinnerLinear spinnerLinear;

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                // A new API object is made on every selection and stored on the owner, replacing
                // the last one. If construction throws, the message is shown as a toast and
                // nothing is saved.
                this.spinnerLinear.payApi = new KivviPayManagerAPI();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(e.getMessage(), this.spinnerLinear.context);
                return;
            }
            // position indexes the same options array the adapter serves, so it names the shown
            // option.
            spinnerLinear.payApi.saveSettingParts(this.spinnerLinear.settingItem.settingType, this.spinnerLinear.settingItem.settingId, this.spinnerLinear.settingItem.options[position]);
        }

        /**
         * Nothing is saved when the selection clears.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
