/*
 * Binds one DiseaseTranslationVO to the four TextViews of the recommendations layout. setVariable
 * stores the disease and marks the binding dirty, then requestRebind schedules executeBindings.
 * executeBindings copies the disease under the lock, clears the dirty flag and writes the
 * disease's fields into the views. mDisease and mDirty are read and written only while holding the
 * binding's own lock.
 */
package ciat.cgiar.org.tumaini.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ciat.cgiar.org.tumaini.BR;
import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.dao.DiseaseTranslationVO;

/**
 * The binding of fragment_recommendations: the disease's name, description, symptoms and control
 * in their TextViews (written by hand in place of the data binding compiler's output).
 */
public class FragmentRecommendationsBinding extends ViewDataBinding {

    private final TextView txtDiseaseName;
    private final TextView txtDiseaseDescription;
    private final TextView txtDiseaseSymptoms;
    private final TextView txtDiseaseControl;
    private DiseaseTranslationVO mDisease;
    private boolean mDirty;

    public FragmentRecommendationsBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 says the binding observes no fields, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        txtDiseaseName = root.findViewById(R.id.txtDiseaseName);
        txtDiseaseDescription = root.findViewById(R.id.txtDiseaseDescription);
        txtDiseaseSymptoms = root.findViewById(R.id.txtDiseaseSymptoms);
        txtDiseaseControl = root.findViewById(R.id.txtDiseaseControl);
        setRootTag(root);
        // Marks the binding dirty at once, so the first binding pass runs even before a disease is
        // set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the disease variable is known here; any other id returns false and changes nothing.
        if (variableId != BR.disease) {
            return false;
        }
        synchronized (this) {
            mDisease = (DiseaseTranslationVO) variable;
            mDirty = true;
        }
        notifyPropertyChanged(BR.disease);
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        DiseaseTranslationVO disease;
        synchronized (this) {
            disease = mDisease;
            mDirty = false;
        }
        // With no disease set, the views keep whatever text the layout gave them.
        if (disease != null) {
            txtDiseaseName.setText(disease.getName());
            txtDiseaseDescription.setText(disease.getDescription());
            txtDiseaseSymptoms.setText(disease.getSymptoms());
            txtDiseaseControl.setText(disease.getControl());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
