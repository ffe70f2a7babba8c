/*
 * Shows a help dialog for choosing a plant part, with a title and two text lines in the current
 * language and a check box that turns it off for good. show() checks a stored boolean in its own
 * preferences file, and only when it is true requests translations and displays the dialog. The
 * check box listener saves the inverse of its checked state under the same key, so after ticking
 * it later show() calls do nothing. Translations arrive asynchronously from a locale view model
 * query tied to the parent fragment's lifecycle and fill the views found in onCreate.
 */
package ciat.cgiar.org.tumaini.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.dao.LocaleVO;
import ciat.cgiar.org.tumaini.models.LocaleViewModel;
import ciat.cgiar.org.tumaini.util.LanguageUtilities;

import java.util.HashMap;
import java.util.List;

public class SelectPlantPartHelpDialog extends Dialog implements View.OnClickListener {

    /**
     * Cached copy of the preference; show() rereads the file rather than using it.
     */
    private boolean shouldShowAgain;
    private static final String PREFS_NAME = "SelectPlantPartHelpDialogPrefsFile";

    /**
     * A flag never saved reads as true, and an exception during reading also gives true, so the
     * dialog shows by default.
     */
    public boolean getShouldShowAgain(){

        try{

            SharedPreferences prefFile = getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);

            shouldShowAgain = prefFile.getBoolean("shouldShowAgain",true);

            return shouldShowAgain;

        }catch(Exception e){
            return true;
        }
    }


    /**
     * Requests five keys in the current language code, observed with the parent fragment as
     * lifecycle owner so updates stop once it is destroyed.
     */
    private void translate() {
        try{
            String languageCode = LanguageUtilities.getCurrentLanguageCode(getContext());
            System.out.println(getContext());
            localeViewModel.findByKeys(languageCode,
                    new String[]{
                            "DIALOG_2_TITLE",
                            "DIALOG_2_TEX1",
                            "DIALOG_2_TEX2",
                            "DONT_SHOW_AGAIN_TEXT",
                            "OK_TEXT"
                    }).observe(parent, new Observer<List<LocaleVO>>() {
                @Override
                public void onChanged(List<LocaleVO> locales) {
                    // Key-to-text map from the rows; a duplicated key keeps the last value.
                    HashMap<String,String> translation = new HashMap<>();
                    if(locales != null && locales.size() > 0){
                        for(LocaleVO locale:locales){
                            translation.put(locale.getKey(),locale.getValue());
                        }
                    }
                    // If no rows arrive, the layout's default texts stay; if some do, a missing
                    // key passes null to setText.
                    if(translation.size() > 0){
                        txtTitle.setText(translation.get("DIALOG_2_TITLE"));
                        txtText1.setText(translation.get("DIALOG_2_TEX1"));
                        txtText2.setText(translation.get("DIALOG_2_TEX2"));
                        cbxDontShowAgain.setText(translation.get("DONT_SHOW_AGAIN_TEXT"));
                        btnOk.setText(translation.get("OK_TEXT"));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes the key that getShouldShowAgain reads; apply() saves in the background while the
     * field updates at once.
     */
    public void setShouldShowAgain(boolean shouldShowAgain) {

        try {

            this.shouldShowAgain = shouldShowAgain;

            SharedPreferences prefFile = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefFile.edit();

            editor.putBoolean("shouldShowAgain", this.shouldShowAgain);

            editor.apply();

        } catch (Exception e) {

            // When saving fails the field goes back to true, matching the read default.
            this.shouldShowAgain = true;

        }

    }

    private Button btnOk;
    private CheckBox cbxDontShowAgain;
    private TextView txtTitle, txtText1,txtText2;

    private Fragment parent;
    private LocaleViewModel localeViewModel;

    /**
     * parent must have a lifecycle, since it scopes the view model and owns the translation
     * observer.
     */
    public SelectPlantPartHelpDialog(@NonNull Context context, Fragment parent) {
        super(context);

        // Transparent background so the layout's own shape replaces the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.parent = parent;
        this.localeViewModel = ViewModelProviders.of(this.parent).get(LocaleViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as window features cannot be requested once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_plant_part_help_dialog);

        btnOk = findViewById(R.id.btnOk);

        btnOk.setOnClickListener(this);

        txtTitle = findViewById(R.id.txtTitle);
        txtText1 = findViewById(R.id.txtText1);
        txtText2 = findViewById(R.id.txtText2);

        cbxDontShowAgain = findViewById(R.id.cbxDontShowAgain);

        cbxDontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                setShouldShowAgain(!checked); // checked means "don't show again"
            }
        });

    }

    @Override
    public void show() {
        // Example: with the box ticked earlier, the stored flag is false and this returns without
        // translating or showing.
        if(getShouldShowAgain()){
            translate();
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click handled here dismisses the dialog.
        switch(v.getId()){
            case R.id.btnOk:
                dismiss();
                break;
        }
        dismiss();
    }
}
