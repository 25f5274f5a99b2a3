/*
 * Search screen that loads every location through its presenter, filters the list as the user
 * types and returns the tapped city name as a "location" extra with RESULT_OK. On start it wires
 * the views, focuses the search field with the soft keyboard shown, creates the list and adapter,
 * and then starts the load, whose results arrive in showLocations. Each change to the text passes
 * the trimmed query to the adapter's Filter. The cancel button finishes without a result.
 */
package com.cydanix.watch.ui.common.sell.publish.location.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.publish.adapter.LocationFilterAdapter;
import com.cydanix.watch.data.model.LocationBean;
import com.cydanix.watch.ui.common.sell.publish.location.LocationActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterLocationActivity extends BaseMvpActivity<FilterLocationPresenter> {

    private RecyclerView recyclerView;
    private EditText searchInput;

    private TextView cancelView;

    /**
     * The adapter is given this list object, so showLocations refills it in place rather than
     * replacing it.
     */
    private List<LocationBean> locations;
    private LocationFilterAdapter adapter;

    private void initRecyclerView() {
        locations = new ArrayList<>();
        adapter = new LocationFilterAdapter(this, locations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new AdapterItemListener<LocationBean, LocationFilterAdapter.LocationViewHolder>() {

            @Override
            public void onItemClick(int i, LocationBean locationBean, int action, LocationFilterAdapter.LocationViewHolder holder) {
                // The super call keeps whatever the base listener does before the selection is
                // returned.
                super.onItemClick(i, locationBean, action, holder);
                finishWithLocation(locationBean.getCityName());
            }
        });
    }

    private void initViews() {
        searchInput = (EditText) findViewById(R.id.edit_location);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_location);
        cancelView=(TextView)findViewById(R.id.txt_cancel);
        // Focus is requested as soon as the views exist, so the keyboard is up before any
        // locations have loaded.
        focusInput(this, searchInput);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The adapter is read only when the text changes, and by then initRecyclerView
                // has created it. Input is trimmed, so spaces alone filter with an empty query.
                adapter.getFilter().filter(charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * LocationActivity.onActivityResult reads the "location" extra when the request code is 7003;
     * setResult delivers to the starter whatever class is named here.
     */
    private void finishWithLocation(String location) {
        Intent intent = new Intent(this, LocationActivity.class);
        intent.putExtra("location", location);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showLocations(List<LocationBean> list) {
        // Clearing and adding keeps the adapter's reference pointing at the current data.
        locations.clear();
        locations.addAll(list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_filter;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public FilterLocationPresenter createPresenter() {
        return new FilterLocationPresenter();
    }


    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // initViews must come before initRecyclerView, which uses recyclerView. Both must come
        // before the load, because showLocations fills the list created there.
        initViews();
        initRecyclerView();
        // The presenter only starts the request while the view is attached, which holds during
        // onInitData.
        getPresenter().loadAllLocations();
    }

    /**
     * The view is made focusable, including in touch mode, before requestFocus, because a view
     * that cannot take focus does not accept the request. SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the
     * window to show the soft keyboard when it gains focus.
     */
    public static void focusInput(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }
}
