/*
 * Lets the user pick a country calling code from the application's list and narrows the list as
 * they type. Rows come from ResyApplication.getCountryCodes into a CountryCodeAdapter whose filter
 * runs on each text change. Picking a row stores it on the application first, then informs the
 * optional listener, then dismisses, so a listener that reads the application's current code
 * already sees the new choice.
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

import androidx.fragment.app.DialogFragment;

import com.alnotec.android.R;
import com.alnotec.android.ResyApplication;
import com.alnotec.android.adapters.CountryCodeAdapter;
import com.alnotec.android.models.ConfigModel.ConfigCountryModel;

import java.util.ArrayList;

/**
 * Dialog for Country Code selection.
 */
public class CountryCodeSelectionDialogFragment extends DialogFragment {
	public static final String TAG = "CountryCodeSelectionDialogFragment";

    private CountryCodeAdapter mAdapter;
    private CountryCodeSelectionListener mListener;
    private ResyApplication mApplication;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_country_code_selection, container, false);

        mApplication = (ResyApplication) getActivity().getApplication();
        ArrayList<ConfigCountryModel> codes = mApplication.getCountryCodes();

        mAdapter = new CountryCodeAdapter(getActivity(), codes);

        ListView listView = (ListView)view.findViewById(R.id.country_code_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, v, pos, id) -> {
            ConfigCountryModel model = (ConfigCountryModel) mAdapter.getItem(pos);

            // The choice is stored on the application even when no listener was set.
            mApplication.setCountryCode(model);

            if (mListener != null) {
                mListener.onCountryCodeSelected(model);
            }

            getDialog().dismiss();
        });

        EditText searchView = (EditText)view.findViewById(R.id.country_code_search_view);
        searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text to the adapter's filter, not only the
                // characters just typed.
                mAdapter.getFilter().filter(s);
            }

			@Override
			public void afterTextChanged(Editable s) { }
		});

		return view;
	}

    public void setCountryCodeSelectionListener(CountryCodeSelectionListener listener) {
        mListener = listener;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Frameless DialogTheme style, set in onCreate so it applies before the dialog is created.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
	}

    /**
     * Callback for the chosen entry, called after the application already holds it.
     */
    public interface CountryCodeSelectionListener {
        void onCountryCodeSelected(ConfigCountryModel selected);
    }
}
