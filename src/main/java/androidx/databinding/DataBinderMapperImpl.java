package androidx.databinding;

import android.view.View;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.databinding.FragmentRecommendationsBinding;

/**
 * Written by hand in place of the data binding compiler's output (the build runs no annotation
 * processor): DataBindingUtil asks it for the binding of each inflated layout.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_recommendations) {
            return new FragmentRecommendationsBinding(component, view);
        }
        return super.getDataBinder(component, view, layoutId);
    }
}
