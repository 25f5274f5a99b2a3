/*
 * Shows a merchant's profile: avatar, names, region, address, a static map image, a horizontal
 * strip of shop photos, a certification link and an optional linked article. onInitData first
 * prepares an empty photo strip, then onRefresh asks BusynessInfoPresenter to load the shop using
 * the id from the intent. On success the presenter calls bindShopInfo and then showPgc back on
 * this activity; on failure it calls showError. bindShopInfo keeps the loaded shop in a field that
 * the map and navigation actions read later. The FROM extra decides which of the contact and
 * navigation buttons stay visible.
 */
package com.cydanix.watch.ui.transaction.busyness;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.PgcDetail;
import com.cydanix.watch.data.model.outlet.LicenseLaudDetail;
import com.cydanix.watch.data.model.outlet.ShopInfo;
import com.cydanix.watch.data.remote.GaodeSource;
import com.cydanix.watch.navigation.MapNavigator;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.ui.transaction.hk.detail.HKGoodDetailActivity;
import com.cydanix.watch.ui.transaction.hk.introduce.HKIntroductionActivity;
import com.cydanix.watch.ui.transaction.license.LicenseDetailActivity;
import com.cydanix.watch.ui.transaction.online.detail.BuyOnlineGoodDetailActivity;
import com.cydanix.watch.ui.transaction.outlet.OutletGoodListActivity;
import com.cydanix.watch.ui.transaction.outlet.detail.OutletWatchDetailActivity;
import com.cydanix.watch.ui.transaction.outlet.detail.SangOutletDetailActivity;
import com.cydanix.watch.ui.transaction.outlet.detail.SpecialSourceAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils;
import com.cydanix.zilib.view.ViewUtils2;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.ui.ToastUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class BusynessInfoActivity extends BaseMvpActivity<BusynessInfoPresenter> {

    private AppCompatImageView topImageView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_busyness_info;
    }

    private String[] getSampleImageUrls() {
        return new String[]{
                "https://tse4-mm.cn.bing.net/th?id=OIP.e7DZP4u0eLEqd08vIvSUjwHaEK&w=300&h=168&c=7&o=5&pid=1.7",
                "https://tse2-mm.cn.bing.net/th?id=OIP.mGbpfwZTRzK74mGRfBoO7QHaFW&w=294&h=206&c=7&o=5&pid=1.7",
                "https://tse1-mm.cn.bing.net/th?id=OIP.WYNt6u26e1yvAZ02oHQrSAHaEo&w=300&h=187&c=7&o=5&pid=1.7",
                "https://cn.bing.com/th?id=OIP.G8T-ytK_gXYcQIk7gBdFrAHaEo&pid=Api&rs=1&p=0"
        };
    }

    @Override
    protected void initMainTheme() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The strip's adapter must exist before onRefresh, because bindImageList later takes it
        // from the RecyclerView and casts it.
        initImageList();
        onRefresh();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * This reads the shop stored by bindShopInfo; if nothing has loaded yet, a toast is shown
     * instead. Latitude and longitude arrive as strings and are parsed to doubles before being
     * passed to the navigator along with the shop name.
     */
    private void startMapNavigation() {
        if (shopInfo == null) {
            ToastUtils.showToast(ZiApp.getInstance(), "地图信息有误");
            return;
        }
        MapNavigator.navigateTo(this, Double.parseDouble(shopInfo.getBizInfo().getBizInfo().getLatitude())
                , Double.parseDouble(shopInfo.getBizInfo().getBizInfo().getLongitude())
                , shopInfo.getBizInfo().getBizInfo().getShopName());
    }

    private void hidePgcLayout() {
        ViewUtils2.hideAll(findViewById(R.id.layout_pgc_1));
    }

    /**
     * Chooses button visibility from the caller's simple class name, passed in the FROM extra. For
     * example, "HKGoodDetailActivity" shows the contact button, "OutletWatchDetailActivity" makes
     * it invisible, and "BuyOnlineGoodDetailActivity" hides the navigation button. A missing or
     * unrecognized value goes to bindDefault, which leaves the layout as inflated.
     */
    void setupByFrom(ShopInfo shopInfo) {
        String claz = getIntent().getStringExtra("FROM");
        if (claz == null) {
            bindDefault(shopInfo);
            return;
        }
        // The extra is known to be non-null here, so equals can be called on it directly.
        boolean enableContact = claz.equals("FROM")
                || claz.equals(HKGoodDetailActivity.class.getSimpleName())
                || claz.equals(LicenseDetailActivity.class.getSimpleName())
                || claz.equals(HKIntroductionActivity.class.getSimpleName())
                || claz.equals(LicenseLaudDetail.class.getSimpleName());
        if (enableContact) {
            showContactButton(shopInfo);
            return;
        }

        boolean hasOutlet = claz.equals(OutletGoodListActivity.class.getSimpleName())
                || claz.equals(OutletWatchDetailActivity.class.getSimpleName())
                || claz.equals(SangOutletDetailActivity.class.getSimpleName());
        if (hasOutlet) {
            hideContactButton(shopInfo);
        } else if (claz.equals(BuyOnlineGoodDetailActivity.class.getSimpleName())) {
            hideNavigationButton(shopInfo);
        } else {
            bindDefault(shopInfo);
        }
    }

    private void bindDefault(ShopInfo shopInfo) {

    }

    /**
     * Sets up a horizontal strip of square items, 165 dp on each side converted to pixels, with a
     * small start spacing between items. It is filled from the imageUrls field, which is still
     * empty at this point. bindImageList later replaces both the items and the click listener with
     * the loaded shop's photos.
     */
    private void initImageList() {
        int size = DensityUtil.dp2px(this, 165);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvBizInfoImages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        SpecialSourceAdapter adapter = new SpecialSourceAdapter(this);
        adapter.setItemSize(size, size);
        adapter.setShowAnimation(false);
        adapter.setListener(new AdapterItemListener<String, SpecialSourceAdapter.ImageViewHolder>() {
            @Override
            public void onItemClick(int position, String url, int action, SpecialSourceAdapter.ImageViewHolder holder) {
                super.onItemClick(position, url, action, holder);
                // Opens the full-screen gallery at the tapped index over the imageUrls field. This
                // listener is used only until bindImageList installs its own.
                BigImageListActivity.startWithList(BusynessInfoActivity.this, BusynessInfoActivity.this.imageUrls, position, "");
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StartSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_tiny)));
        adapter.replaceItems(imageUrls);

    }

    private void hideNavigationButton(ShopInfo shopInfo) {
        ViewUtils2.hide(findViewById(R.id.btnNavigation));
    }

    /**
     * Used only by initImageList. The photos of a loaded shop are kept in a local list inside
     * bindImageList instead.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Assumes initImageList has already set a SpecialSourceAdapter on the strip. The new listener
     * captures the shop's own photo list, so the gallery opens on the same images shown in the
     * strip, at the tapped position.
     */
    private void bindImageList(final ShopInfo shopInfo) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvBizInfoImages);
        SpecialSourceAdapter adapter = (SpecialSourceAdapter) recyclerView.getAdapter();
        ShopInfo.BizInfoBeanX bizBean = shopInfo.getBizInfo();

        bizBean.getBizInfo().getBizIdentityPhoto();
        List<String> imageUrls = bizBean.getBizInfo().getImageList();

        adapter.replaceItems(imageUrls);
        adapter.setListener(new AdapterItemListener<String, SpecialSourceAdapter.ImageViewHolder>() {
            @Override
            public void onItemClick(int position, String s, int action, SpecialSourceAdapter.ImageViewHolder holder) {
                super.onItemClick(position, s, action, holder);

                BigImageListActivity.startWithList(BusynessInfoActivity.this, imageUrls, position, "");
            }
        });
    }

    /**
     * Builds the query for a static map image. The location is longitude and latitude joined by a
     * comma, and the same string is used as the marker position. For example, longitude "121.47"
     * and latitude "31.23" give location "121.47,31.23" and markers "mid,0x000000,A:121.47,31.23",
     * requested at zoom 17, size 375*184 and scale 2.
     */
    private void loadMap(ShopInfo data) {
        String location = data.getBizInfo().getBizInfo().getLongitude() + "," + data.getBizInfo().getBizInfo().getLatitude();

        RequestParams params = new RequestParams().putString("location", location)
                .putString("zoom", "17")
                .putString("size", "375*184")
                .putString("markers", "mid,0x000000,A:" + location)
                .putString("key", "YOUR_AMAP_KEY")
                .putString("scale", "2");

        ImageLoader2.clear((ImageView) findViewById(R.id.ivBizMap));
        GaodeSource.getMap(params, (ImageView) findViewById(R.id.ivBizMap));
    }

    /**
     * Set by bindShopInfo and null until the first successful load; startMapNavigation checks for
     * that null.
     */
    private ShopInfo shopInfo;

    /**
     * The map thumbnail and the navigation button both start map navigation, and the contact
     * button opens the call dialog. Any exception while reading the phone, avatar or shop name, or
     * while building the dialog, is caught and reported with a toast rather than ending the tap
     * with an error.
     */
    private void bindContactActions(final ShopInfo data) {
        View mapView = findViewById(R.id.img_to_map);
        View contactView = findViewById(R.id.btnContactBiz);
        View navigationView = findViewById(R.id.btnNavigation);
        ViewUtils2.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mapView) {
                    startMapNavigation();
                } else if (v == contactView) {
                    try {
                        showCallDialog(data.getBizInfo().getPhone(), data.getBizInfo().getAvatar(), data.getBizInfo().getBizInfo().getShopName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(ZiApp.getInstance(), "抱歉,该商家联系方式有误");
                    }
                } else if (v == navigationView) {
                    startMapNavigation();
                }
            }
        }, contactView, navigationView, mapView);
    }

    public void toFinish(View view) {
        finish();
    }

    /**
     * Reloads the shop. The presenter answers with bindShopInfo, or with showError if the load
     * fails.
     */
    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().loadShopInfo();
        }
    }

    public void hidePgcArticle() {
        hidePgcLayout();
    }

    void hideContactButton(ShopInfo data) {
        ViewUtils2.invisibleAll(findViewById(R.id.btnContactBiz));
    }

    void showContactButton(ShopInfo data) {
        ViewUtils2.showAll(findViewById(R.id.btnContactBiz));
    }

    /**
     * Builds a custom dialog that shows the shop's avatar, name and phone number. It offers SMS,
     * call, cancel and close actions, and each action dismisses the dialog before doing anything
     * else.
     */
    private void showCallDialog(final String phone, String img, String sName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_publish_call, null);

        builder.setView(view);
        QMUIRadiusImageView imgUser = (QMUIRadiusImageView) view.findViewById(R.id.img_user);
        TextView shopName = (TextView) view.findViewById(R.id.txt_shop_name);
        final TextView txtPhone = (TextView) view.findViewById(R.id.txt_phone);
        Button btnSms = (Button) view.findViewById(R.id.btn_sms);
        Button btnCall = (Button) view.findViewById(R.id.btn_call);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        ImageView btnClose = (ImageView) view.findViewById(R.id.img_close);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        txtPhone.setText(phone);
        ImageLoader2.load(this, img, imgUser);
        shopName.setText(sName);

        dialog.setCanceledOnTouchOutside(false);
        // The window attributes are changed after show(). The width becomes 80% of the display
        // width; for example, a 1080 px display gives 864 px.
        dialog.show();
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes();  //获取对话框当前的参数值
        p.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.8F);
        dialog.getWindow().setAttributes(p);     //设置生效
        btnSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens an SMS to the shop's number with an empty body.
                ActivityNavigator2.sendSms(BusynessInfoActivity.this, phone, "");
            }
        });
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ActivityNavigator2.dialPhone(BusynessInfoActivity.this, phone);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public BusynessInfoPresenter createPresenter() {
        // The shop id comes from the ID_COMMON extra and stays fixed for the presenter's lifetime.
        String id = getIntent().getStringExtra("ID_COMMON");
        return new BusynessInfoPresenter(id);
    }

    public void showError(NetError error) {
        ToastUtils.showToast(this, error.getMessage());
    }

    /**
     * Binds a loaded shop; a null result is ignored. A shop without an identity photo is bound
     * like any other; only a tap on its certification shows a toast.
     */
    public void bindShopInfo(ShopInfo data) {
        if (data == null) {
            return;
        }
        // The shop is stored before anything else so that the map and navigation actions bound
        // next read this shop.
        shopInfo = data;
        bindContactActions(data); // 绑定动作
        ImageLoader2.loadAvatar(this, data.getBizInfo().getAvatar(), (ImageView) findViewById(R.id.ivUserInfoAvatar));
        loadMap(data);
        TextViewHelper.setText((TextView) findViewById(R.id.tvBizName), data.getBizInfo().getNickName());
        TextViewHelper.setText((TextView) findViewById(R.id.tvBizShopName), "店铺: " + data.getBizInfo().getBizInfo().getShopName());
        TextViewHelper.setText((TextView) findViewById(R.id.tvBizCity), data.getBizInfo().getBizInfo().getProvince() + data.getBizInfo().getBizInfo().getCity());
        // An empty address hides the address line, and a non-empty one shows it again. Showing it
        // again matters when a refresh brings back an address that an earlier load lacked.
        if (data.getBizInfo().getBizInfo().getBizAddr().length() == 0) {
            findViewById(R.id.tvBizAddress).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvBizAddress).setVisibility(View.VISIBLE);
        }
        TextViewHelper.setText((TextView) findViewById(R.id.tvBizCity), data.getBizInfo().getBizInfo().getProvince() + data.getBizInfo().getBizInfo().getCity());

        TextViewHelper.setText((TextView) findViewById(R.id.tvBizAddress), data.getBizInfo().getBizInfo().getBizAddr());


        // The photo is read from the captured data at the moment of the tap. When a photo exists,
        // its business license opens full-screen with the title given here.
        ViewUtils2.setClickListener(findViewById(R.id.tvBizShopCertification), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopInfo.BizInfoBeanX.BizInfoBean.BizIdentityPhotoBean photo = data.getBizInfo().getBizInfo().getBizIdentityPhoto();

                if (photo != null) {
                    BigImageListActivity.startWithImage(BusynessInfoActivity.this, photo.getBusinessLicense(), "营业执照", true);
                } else {
                    ToastUtils.showToast(ZiApp.getInstance(), "抱歉, 该店铺暂无资质");
                }
            }
        });

        // Depends on the adapter created in initImageList.
        bindImageList(data);

        // Runs last, so the caller-based visibility rules apply after all the buttons have been
        // wired.
        setupByFrom(data);
    }

    /**
     * A null article hides the article block; otherwise the article is bound and the block becomes
     * tappable.
     */
    public void showPgc(PgcDetail data) {
        if (data == null) {
            hidePgcLayout();
        } else {
            bindPgcDetail(data);
        }
    }

    /**
     * The content line gets fixed text, a fixed color and fake bold, and is then made invisible,
     * so only the title and cover show. Tapping the block opens the article by its id.
     */
    private void bindPgcDetail(final PgcDetail data) {
        ImageView ivCover = (ImageView) findViewById(R.id.img_watch_1);
        TextView tvTitle = (TextView) findViewById(R.id.title_1);
        TextView tvContent = (TextView) findViewById(R.id.content_1);

        TextViewHelper.setText(tvTitle, data.getPgcTitle());
        TextViewHelper.setText(tvContent, "不知道填什么字段");
        ViewUtils.setTextColor(tvContent, Color.parseColor("#FFF23445"));
        TextViewHelper.setFakeBold(tvContent);
        ViewUtils2.invisible(tvContent);
        ImageLoader2.load(this, data.getCoverImg(), ivCover);
        ViewUtils2.setClickListener(findViewById(R.id.layout_pgc_1), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PGCDetailActivity.startPgcDetail(BusynessInfoActivity.this, data.getPgcId());
            }
        });
    }
}
