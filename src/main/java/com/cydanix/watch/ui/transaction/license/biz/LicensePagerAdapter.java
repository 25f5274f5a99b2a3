/*
 * Shows a swipeable strip of business cards, one page per ListBean, each with name, avatar and an
 * address built from province, city and street. Tapping a page starts map navigation to that
 * business. instantiateItem inflates the page, adds it to the container itself and returns the
 * same view as the page key. That is why isViewFromObject compares by identity and destroyItem
 * removes the object as a View. The list is held by reference, and getCount reads its size on
 * every call.
 */
package com.cydanix.watch.ui.transaction.license.biz;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.LisensesBiz.ListBean;
import com.cydanix.watch.navigation.MapNavigator;
import com.cydanix.zilib.view.TextViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class LicensePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ListBean> beans;
    /**
     * A city equal to this string is left out of the address that setAddress builds.
     */
    private final String cityPlaceholder = "市辖区";

    public LicensePagerAdapter(Context mContext, List<ListBean> beans){
        inflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.beans = beans;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }


    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflating with a null parent means the layout root's own layout attributes are not
        // resolved against the container; the view is attached by hand below.
        View view = inflater.inflate(R.layout.item_my_transaction,null);
        ListBean bean = beans.get(position);

        QMUIRadiusImageView iv = view.findViewById(R.id.ivUGCItemUserIcon);
        TextView txt_name = view.findViewById(R.id.txt_name);
        TextView txt_address = view.findViewById(R.id.txt_address);
        txt_name.setText(bean.getBizName());
        setAddress(bean,txt_address);
        ImageLoader2.loadSimple(context,bean.getBizAvatar(),iv);

        // The listener looks up beans.get(position) when the click happens, so it reads the list
        // as it is then, not as it was when the page was built.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when the business has coordinates and a name, which also becomes the
                // destination label; coordinates are parsed from strings on each click.
                if (beans.get(position).getBizName()!=null && !TextUtils.isEmpty(beans.get(position).getLatitude()) && !TextUtils.isEmpty(beans.get(position).getLongitude())) {
                    MapNavigator.navigateTo(context,Double.parseDouble(beans.get(position).getLatitude()), Double.parseDouble(beans.get(position).getLongitude()), beans.get(position).getBizName());
                }
            }
        });

        // The returned view is the key that isViewFromObject matches and destroyItem later
        // removes, so the two must stay the same object.
        container.addView(view);
        return view;
    }

    private void setAddress(ListBean bean, TextView txt_address) {
        if (bean==null||txt_address==null){
            return;
        }
        // Example: province "P", city "C" and street "S" give "PC S"; if the city is null or the
        // placeholder, the result is "P S".
        StringBuilder address = new StringBuilder();
        address.append(bean.getProvince());
        String city = bean.getCity();
        // the placeholder city name is not shown in the address
        if (city!=null&&!city.equals(cityPlaceholder)){
            address.append(city);
        }
        address.append(" ");
        address.append(bean.getBizAddress());
        TextViewHelper.setText(txt_address,address.toString());
    }

}
