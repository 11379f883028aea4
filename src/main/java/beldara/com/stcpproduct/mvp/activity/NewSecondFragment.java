/*
 * Fragment that inflates the item_left_order layout into its container without attaching it and
 * keeps the result in a field; it adds no other behaviour.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import beldara.com.stcpproduct.R;

public class NewSecondFragment extends Fragment {
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.item_left_order, container, false);
        return view;
    }
}
