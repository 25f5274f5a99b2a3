/*
 * Shows the add page at the end of the compare video pager and passes taps on its add image to the
 * host through OnLaudListener. The host is bound in onAttach and cleared in onDetach, so a tap
 * after detach is ignored.
 */
package com.cydanix.watch.ui.ai.detail.compare;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;

public class CompareLaudFragment extends Fragment {

    private OnLaudListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnLaudListener throws a RuntimeException.
        if (context instanceof OnLaudListener) {
            listener = (OnLaudListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.fragment_compare_laud, container, false);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClicked();
                }
            }
        };

        View viewAdd = viewRoot.findViewById(R.id.ivAdd);
        viewAdd.setOnClickListener(onClickListener);

        return viewRoot;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnLaudListener{
        void onAddClicked();
    }
}
