/*
 * Lets the user pick a subject from a paged, searchable list and returns it to the caller. The
 * presenter is built with the current choice from the intent. It loads the first page in
 * onInitData, reloads on refresh, fetches the next page on load more and runs a search on every
 * edit of the box. Of the view methods, showLoadMoreSuccessView replaces the list,
 * showRefreshSuccessView appends to it and showRefreshOrLoadMoreFailView ends the refresh with a
 * message. A tap on a row puts that subject into the result intent and finishes.
 */
package com.cydanix.watch.module.community.subject.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.module.community.subject.SubjectAdapter;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * 发布话题: the subjects to publish under, with a search box; the typed text is offered first as a
 * new subject when no subject has that title. The chosen subject is returned with SUBJECT_ID,
 * SUBJECT_NAME, SUBJECT_TYPE and FROM_MY_CREATE (true for a new one), as ChooseSubjectActivity
 * returns it. Extras SUBJECT_ID and SUBJECT_NAME mark the current choice.
 */
public class CreateSubjectActivity extends BaseMvpActivity<CreateSubjectPresenter> {

    private SubjectAdapter adapter;
    private EditText searchEdit;

    /**
     * Each edit, including clearing the box, sends the whole current text as a new query. Typing
     * three letters makes three queries: "a", "ab", "abc".
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            getPresenter().querySubjects(s.toString());
        }
    };

    @Override
    public CreateSubjectPresenter createPresenter() {
        // The current choice is set before the presenter is returned, so it is in place before
        // initData runs in onInitData. A missing extra gives null.
        CreateSubjectPresenter presenter = new CreateSubjectPresenter();
        presenter.setSubjectId(getIntent().getStringExtra("SUBJECT_ID"));
        presenter.setSubjectName(getIntent().getStringExtra("SUBJECT_NAME"));
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_subject;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.title_create_subject);
        setRefreshEnabled(true);
        adapter = new SubjectAdapter(this);
        adapter.setListener(new AdapterItemListener<SubjectBucket.Subject, SubjectAdapter.SubjectViewHolder>() {
            @Override
            public void onItemClick(int position, SubjectBucket.Subject model, int type, SubjectAdapter.SubjectViewHolder holder) {
                super.onItemClick(position, model, type, holder);
                Intent intent = new Intent();
                intent.putExtra("SUBJECT_ID", model.getId());
                intent.putExtra("SUBJECT_NAME", model.getTitle());
                intent.putExtra("SUBJECT_TYPE", model.getType());
                // TextUtils.isEmpty is true for both a null and an empty id, so either one makes
                // FROM_MY_CREATE true.
                intent.putExtra("FROM_MY_CREATE", TextUtils.isEmpty(model.getId()));
                // RESULT_OK with this intent reaches the caller after finish. Leaving by back
                // instead keeps the default canceled result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        RecyclerView rcvList = findViewById(R.id.rcvCommonList);
        rcvList.setLayoutManager(new LinearLayoutManager(this));
        rcvList.setAdapter(adapter);
        searchEdit = findViewById(R.id.edit_search);
        searchEdit.addTextChangedListener(textWatcher);
        showLoadingDialog();
        getPresenter().initData();
    }

    @Override
    protected void onRefresh() {
        getPresenter().initData();
    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }

    /**
     * Ties the presenter's streams to this activity's lifecycle. They end at the event opposite to
     * the one current when this is called, for example at onDestroy when it is called during
     * creation.
     */
    public LifecycleTransformer getRequestTag() {
        return bindToLifecycle();
    }

    /** A first page or a search result: the list is replaced. */
    public void showLoadMoreSuccessView(List<SubjectBucket.Subject> subjects) {
        adapter.replaceItems(subjects);
        // The end-of-list flag comes from this list alone, so an empty result, such as a search
        // with no match, marks the list as finished.
        updateRefreshState(true, subjects.isEmpty());
    }

    /** A further page: it is appended. */
    public void showRefreshSuccessView(List<SubjectBucket.Subject> subjects, boolean hasItems) {
        adapter.addItems(subjects);
        // Here the end flag is the negation of hasItems rather than the page size, so an empty
        // appended page with hasItems true leaves loading enabled.
        updateRefreshState(false, !hasItems);
    }

    public void showRefreshOrLoadMoreFailView(String message, boolean isRefresh) {
        finishRefreshWithMessage(isRefresh, message);
    }

    @Override
    protected void onDestroy() {
        // The watcher is removed first, so later text changes no longer send queries to the
        // presenter.
        searchEdit.removeTextChangedListener(textWatcher);
        super.onDestroy();
    }
}
