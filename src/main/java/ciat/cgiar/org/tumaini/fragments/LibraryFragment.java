/*
 * Shows a disease search box whose suggestions and labels follow the current language code. On
 * each resume it loads the disease names into the autocomplete adapter and fetches the translated
 * hint and button label. When the search button is pressed, it looks up the typed name and, if a
 * disease matches, asks the hosting MenuActivity to show RecommendationsFragment for it. The view
 * models are created in onCreateView, so they already exist when onResume uses them.
 */
package ciat.cgiar.org.tumaini.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.dao.DiseaseTranslationVO;
import ciat.cgiar.org.tumaini.dao.LocaleVO;
import ciat.cgiar.org.tumaini.models.DiseaseTranslationViewModel;
import ciat.cgiar.org.tumaini.models.LocaleViewModel;
import ciat.cgiar.org.tumaini.util.LanguageUtilities;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LibraryFragment extends Fragment implements View.OnClickListener {

    /**
     * Autocomplete field; its adapter is replaced each time a non-empty disease list arrives, and
     * its text is the name passed to the lookup.
     */
    private AppCompatAutoCompleteTextView textSearchView;
    private MaterialButton btnSearchView;

    //support models
    private DiseaseTranslationViewModel diseasesViewModel;
    private LocaleViewModel localeViewModel;
    private TextInputLayout textSearchViewLayout;

    public LibraryFragment() {
        //Required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both view models are scoped to this fragment, so they last across view recreation within
        // the same fragment instance.
        diseasesViewModel = new ViewModelProvider(this).get(DiseaseTranslationViewModel.class);
        localeViewModel = new ViewModelProvider(this).get(LocaleViewModel.class);
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        textSearchView = view.findViewById(R.id.searchBox);
        textSearchViewLayout = view.findViewById(R.id.searchBoxLayout);
        textSearchView.addTextChangedListener(textSearchViewWatcher);
        btnSearchView = view.findViewById(R.id.btnSearch);
        btnSearchView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        // Both loads run on every resume and read the language code again each time, so a language
        // change made elsewhere shows up when the user returns here.
        this.loadDiseases();
        this.translate();
        super.onResume();
    }

    /**
     * Observes the disease list for the current language and turns each entry into its display
     * name for the dropdown. A null or empty list leaves any earlier adapter in place.
     */
    private void loadDiseases() {

        String languageCode = LanguageUtilities.getCurrentLanguageCode(getContext());

        diseasesViewModel.getDiseases(languageCode).observe(this, new Observer<List<DiseaseTranslationVO>>() {
            @Override
            public void onChanged(List<DiseaseTranslationVO> diseases) {

                if (diseases != null && diseases.size() > 0) {
                    List<String> list = new ArrayList<>();

                    for (DiseaseTranslationVO disease : diseases) {
                        list.add(disease.getName());
                    }

                    Context context = getContext();

                    // The context is null if the fragment has been detached by the time the data
                    // arrives; the adapter is then not built.
                    if (null != context) {
                        ArrayAdapter<?> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, list);
                        textSearchView.setAdapter(adapter);
                    }

                }
            }
        });
    }

    /**
     * Requests both UI strings in one query and puts them in a map by key. If the list is
     * non-empty but lacks a key, get returns null for that widget.
     */
    private void translate() {

        String languageCode = LanguageUtilities.getCurrentLanguageCode(getContext());
        String[] keys = {"SEARCH_TEXT", "DISEASE_NAME_TEXT"};

        // Only exceptions thrown while building the query or registering the observer reach this
        // catch; the observer body runs later, outside it.
        try {
            localeViewModel.findByKeys(languageCode, keys).observe(this, new Observer<List<LocaleVO>>() {
                @Override
                public void onChanged(List<LocaleVO> localeVOS) {

                    HashMap<String, String> translations = new HashMap<>();

                    if (localeVOS != null && localeVOS.size() > 0) {
                        for (LocaleVO localeVO : localeVOS) {
                            translations.put(localeVO.getKey(), localeVO.getValue());
                        }
                    }
                    if (translations.size() > 0) {
                        textSearchViewLayout.setHint(translations.get("DISEASE_NAME_TEXT"));
                        btnSearchView.setText(translations.get("SEARCH_TEXT"));
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the typed text exactly as entered. A null result, when no disease matches, leaves the
     * screen unchanged.
     */
    private void search() {

        String languageCode = LanguageUtilities.getCurrentLanguageCode(getContext());
        String name = textSearchView.getText().toString();

        try {
            diseasesViewModel.findDisease(languageCode, name).observe(this, new Observer<DiseaseTranslationVO>() {
                @Override
                public void onChanged(DiseaseTranslationVO diseasesVO) {

                    // The cast requires this fragment to be hosted by MenuActivity.
                    if (diseasesVO != null) {
                        ((MenuActivity) getActivity()).setFragment(RecommendationsFragment.newInstance(diseasesVO));
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private final TextWatcher textSearchViewWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // nothing
        }

        // Runs after each edit. It sets the error text when the dropdown is not showing at that
        // moment and clears it otherwise.
        @Override
        public void afterTextChanged(Editable s) {
            if (!textSearchView.isPopupShowing()) {
                textSearchView.setError("no suggestions available");
            } else {
                textSearchView.setError(null);
            }
        }
    };

    @Override
    public void onClick(View view) {

        // Only the search button is handled; clicks from other ids fall through and do nothing.
        switch (view.getId()) {
            case R.id.btnSearch:
                this.search();
                break;
        }
    }
}
