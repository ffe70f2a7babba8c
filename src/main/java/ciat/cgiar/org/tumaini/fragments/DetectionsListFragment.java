package ciat.cgiar.org.tumaini.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.activities.MenuActivity;
import ciat.cgiar.org.tumaini.adapters.DetectionsListAdapter;
import ciat.cgiar.org.tumaini.models.DiseaseTranslationViewModel;
import ciat.cgiar.org.tumaini.pojos.PredictionItem;
import ciat.cgiar.org.tumaini.util.LanguageUtilities;

import java.util.ArrayList;

/**
 * The detections of a scan, most confident first; a tap on a disease opens its recommendations.
 */
public class DetectionsListFragment extends Fragment {

    private ArrayList<PredictionItem> detections;

    /**
     * The items hold bitmaps, so they are handed over as they are rather than in the arguments.
     */
    public static DetectionsListFragment newInstance(ArrayList<PredictionItem> detections) {
        DetectionsListFragment fragment = new DetectionsListFragment();
        fragment.detections = detections;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DiseaseTranslationViewModel diseasesViewModel = new ViewModelProvider(this).get(DiseaseTranslationViewModel.class);
        View view = inflater.inflate(R.layout.fragment_detections_list, container, false);
        ListView listView = view.findViewById(R.id.listViewDetections);
        listView.setAdapter(new DetectionsListAdapter(requireContext(), detections));
        listView.setOnItemClickListener((parent, row, position, id) -> {
            // The labels are translated names by now, so the disease is found by name, as the
            // library's search does; a healthy or unidentified plant finds none.
            String label = detections.get(position).getLabel();
            diseasesViewModel.findDisease(LanguageUtilities.getCurrentLanguageCode(getContext()), label).observe(getViewLifecycleOwner(), disease -> {
                if (disease != null) {
                    ((MenuActivity) requireActivity()).setFragment(RecommendationsFragment.newInstance(disease));
                }
            });
        });
        return view;
    }
}
