/*
 * Builds the search entry screen, where each control opens another screen. initView wires a debug
 * button, a fast-filter text link and four image buttons. The word, tag and fast buttons call
 * SearchFilterActivity.finishActivity() first. The photo button first requests camera and storage
 * permissions, and opens the upload brand chooser only when the request reports granted. While
 * attached, a host that implements BaseFragment.LoadingListener is kept in listener, so
 * notifyListener can pass loading messages to it. Nothing is fetched on load.
 */
package com.cydanix.watch.ui.search.searchEntry;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.debug.DebugActivity;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.ui.search.condition.tag.choose.ChooseBrandActivity;
import com.cydanix.watch.ui.search.filter.ui.SearchFilterActivity;
import com.cydanix.watch.ui.search.result.common.CommonSearchResultActivity;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import io.reactivex.functions.Consumer;

public class SearchEntryFragment extends BaseMvpFragment<SearchEntryPresenter> {

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * key, or the fields stay null.
     */
    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "SearchEntryFragment";
    private String firstParam;
    private String secondParam;

    /**
     * Set only while attached, and only when the host implements LoadingListener; otherwise null,
     * which notifyListener checks before use.
     */
    private BaseFragment.LoadingListener listener;

    @Override
    protected void loadData() {
        // Only logs whether the presenter exists; this screen loads no data.
        XLog.infoTagged(TAG, "initdata. presenter is null : " + (getPresenter() == null), new Object[0]);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, so loading messages
        // are dropped rather than causing a cast failure.
        if (context instanceof BaseFragment.LoadingListener) {
            listener = (BaseFragment.LoadingListener) context;
        }
    }


    @Override
    protected void loadMore() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, so both fields stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach stops notifyListener from reaching an activity the
        // fragment has left.
        listener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only logs the presenter and the new visibility; no loading is triggered here.
        XLog.debugTagged(TAG, "initData , presenter:" + getPresenter() + " visible:" + getUserVisibleHint(), new Object[0]);
    }

    /**
     * Keeping the values in the arguments Bundle lets the framework restore them when it
     * re-creates the fragment, and onCreate reads them back from there.
     */
    public static SearchEntryFragment newInstance(String param1, String param2) {
        SearchEntryFragment fragment = new SearchEntryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the same fast filter screen as ivSearchByFast, but without calling
     * SearchFilterActivity.finishActivity() first.
     */
    private void bindFastFind(View fragmentView) {
        TextView fastFind = (TextView) fragmentView.findViewById(R.id.tvFastFind);
        fastFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),SearchFilterActivity.class);
                // The extra "FilterType" = "fast" selects the filter mode; the fast image button
                // sends the same pair.
                intent.putExtra("FilterType", "fast");
                getActivity().startActivity(intent);
                // Enter animation slides in from the top; 0 means this activity plays no exit
                // animation.
                getActivity().overridePendingTransition(R.anim.dialog_enter_top, 0);
            }
        });
    }

    /**
     * Forwards the message to the host only while an attached LoadingListener exists; otherwise it
     * is silently ignored.
     */
    public void notifyListener(String loadingMessage) {
        if (listener != null) {
            listener.onShowLoading(loadingMessage);
        }
    }


    @Override
    public SearchEntryPresenter createPresenter() {
        return new SearchEntryPresenter();
    }

    @Override
    protected void initView(View fragmentView, Bundle savedInstanceState) {
        setLazyLoadEnabled(false);
        setupDebugButton(fragmentView);

        bindFastFind(fragmentView);

        View ivSearchByPhoto = fragmentView.findViewById(R.id.ivSearchByPhoto);
        View ivSearchByWord = fragmentView.findViewById(R.id.ivSearchByWord);
        View ivSearchByTag = fragmentView.findViewById(R.id.ivSearchByTag);
        View ivSearchByFast = fragmentView.findViewById(R.id.ivSearchByFast);

        // Runs every time the view is built, before any button can start a flow that uses
        // SelectionHolder.
        SelectionHolder.clearAll();

        ivSearchByPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three permissions are asked in one request, and the consumer receives one
                // Boolean for the whole request.
                getRxPermissions()
                        .request(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                // On a denial, only a toast is shown and no screen opens.
                                if ( granted ) {
                                    ActivityNavigator.openChooseUploadBrand(getActivity(),"","","");
                                } else {
                                    ToastUtils.showToastRes(ZiApp.getInstance(), R.string.common_refuse_permission_msg);
                                }
                            }
                        });
            }
        });

        ivSearchByWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three non-photo buttons calls this static method before starting its
                // own screen.
                SearchFilterActivity.finishActivity();
                startActivity(new Intent(getActivity(), CommonSearchResultActivity.class));
            }
        });


        ivSearchByTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchFilterActivity.finishActivity();
                startActivity(new Intent(getActivity(), ChooseBrandActivity.class));
            }
        });

        ivSearchByFast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fast search calls finishActivity() and then starts a new SearchFilterActivity in
                // "fast" mode with the top enter animation.
                SearchFilterActivity.finishActivity();
                Intent intent = new Intent(getActivity(),SearchFilterActivity.class);
                intent.putExtra("FilterType", "fast");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.dialog_enter_top, 0);
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_entry;
    }



    /**
     * The debug button opens DebugActivity and is visible only when RemoteSource.isProductServer()
     * returns false.
     */
    private void setupDebugButton(View rootView) {
        // Debug button
        View debugButton = rootView.findViewById(R.id.btnGoDebug);
        debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the base class's activity field as the Intent context.
                startActivity(new Intent(activity, DebugActivity.class));
            }
        });

        if (RemoteSource.isProductServer()) {
            debugButton.setVisibility(View.GONE);
        } else {
            debugButton.setVisibility(View.VISIBLE);
        }
    }

    public static final String COMMAND_SEARCH_BY_PHOTO = "COMMAND_SEARCH_BY_PHOTO";
}
