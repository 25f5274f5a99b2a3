package com.cydanix.watch.ui.ai.detail.compare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;

/**
 * Page appended after the candidates in AICompareActivity when the video already has the most
 * candidates it can take, so no other watch can be added.
 */
public class CantAddLaudFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cant_add_laud, container, false);
    }
}
