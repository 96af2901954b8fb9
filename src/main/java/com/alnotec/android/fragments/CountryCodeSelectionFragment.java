/*
 * Country calling code picker built on ResyBaseDialogFragment, using the same layout and adapter
 * as the other picker. onCreateView binds the list and search field through createViews, fills the
 * adapter from the application's country codes and refilters it on every text change. A tapped row
 * goes to the optional listener before it is stored on the application, so a listener that reads
 * the application's current code at that moment still gets the previous one; the dialog is then
 * dismissed.
 */
package com.alnotec.android.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.adapters.CountryCodeAdapter;
import com.alnotec.android.models.ConfigModel.ConfigCountryModel;

import java.util.ArrayList;

/**
 * Dialog for Country Code selection.
 */
public class CountryCodeSelectionFragment extends ResyBaseDialogFragment {
	public static final String TAG = "CountryCodeSelectionFragment";

	public interface OnCountryCodeSelectedListener {
		void onCountryCodeSelected(ConfigCountryModel selected);
	}

	ListView mList;
	EditText mSearchView;

	private CountryCodeAdapter mAdapter;
	private OnCountryCodeSelectedListener mListener;
    private ResyApplication mApplication;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_country_code_selection, container, false);

		// Must run before the adapter and text watcher are attached, since both use mList and
		// mSearchView.
		createViews(view);

        mApplication = (ResyApplication) getActivity().getApplication();
        ArrayList<ConfigCountryModel> codes = mApplication.getCountryCodes();

        mAdapter = new CountryCodeAdapter(getActivity(), codes);

        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener((parent, v, pos, id) -> {
            ConfigCountryModel model = (ConfigCountryModel) mAdapter.getItem(pos);

            if (mListener != null) {
                mListener.onCountryCodeSelected(model);
            }

            // Stored even when no listener is set, so the choice is kept on the application
            // whatever the caller does.
            mApplication.setCountryCode(model);
            getDialog().dismiss();
        });

        mSearchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the full current text to the adapter's filter on each change.
                mAdapter.getFilter().filter(s);
            }

			@Override
			public void afterTextChanged(Editable s) { }
		});

		return view;
	}

	private void createViews(View view) {
		mList = (ListView)view.findViewById(R.id.country_code_list);
		mSearchView = (EditText)view.findViewById(R.id.country_code_search_view);
	}

    public void setCountryCodeSelectedListener(OnCountryCodeSelectedListener listener) {
        mListener = listener;
    }
}
