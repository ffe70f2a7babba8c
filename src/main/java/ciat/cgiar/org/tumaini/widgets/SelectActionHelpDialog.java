/*
 * Shows a help dialog for choosing an action, with a title, a description and three text lines in
 * the current language, plus a check box that hides it for good. show() reads a stored boolean
 * from its own preferences file and only then starts the translation and displays the dialog. The
 * check box listener stores the inverse of its checked state under the same key, so once ticked,
 * later show() calls do nothing. Texts come asynchronously from a locale view model query observed
 * with the parent fragment's lifecycle and are written into the views that onCreate finds.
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

public class SelectActionHelpDialog extends Dialog implements View.OnClickListener {

    /**
     * Cached value of the preference; show() rereads the file each time instead of using this
     * field.
     */
    private boolean shouldShowAgain;
    private static final String PREFS_NAME = "SelectActionHelpDialogPrefsFile";

    /**
     * Returns true when the flag was never saved, and also when reading throws, so by default the
     * dialog is shown.
     */
    public boolean getShouldShowAgainFlag(){

        try{

            SharedPreferences prefFile = getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);

            shouldShowAgain = prefFile.getBoolean("shouldShowAgain",true);

            return shouldShowAgain;

        }catch(Exception e){
            return true;
        }
    }

    /**
     * Stores under the key that getShouldShowAgainFlag reads; apply() writes in the background,
     * though the field changes immediately.
     */
    public void setShouldShowAgainFlag(boolean shouldShowAgain) {

        try {

            this.shouldShowAgain = shouldShowAgain;

            SharedPreferences prefFile = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefFile.edit();

            editor.putBoolean("shouldShowAgain", this.shouldShowAgain);

            editor.apply();

        } catch (Exception e) {

            // A failed write resets the field to true, matching the read default.
            this.shouldShowAgain = true;

        }

    }

    private Button btnOk;
    private CheckBox cbxDontShowAgain;
    private TextView txtTitle, txtDescription, txtText1,txtText2,txtText3;

    /**
     * Set once in the constructor: the fragment scopes the view model and owns the translation
     * observer.
     */
    private final Fragment parent;
    private final LocaleViewModel localeViewModel;

    /**
     * parent must be a fragment with a lifecycle, since both the view model lookup and the
     * observer depend on it.
     */
    public SelectActionHelpDialog(@NonNull Context context, Fragment parent) {
        super(context);

        this.parent = parent;

        // Transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.localeViewModel = ViewModelProviders.of(this.parent).get(LocaleViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_action_help_dialog);

        btnOk = findViewById(R.id.btnOk);

        btnOk.setOnClickListener(this);

        txtTitle = findViewById(R.id.txtTitle);
        txtDescription = findViewById(R.id.txtDescription);
        txtText1 = findViewById(R.id.txtText1);
        txtText2 = findViewById(R.id.txtText2);
        txtText3 = findViewById(R.id.txtText3);

        cbxDontShowAgain = findViewById(R.id.cbxDontShowAgain);

        cbxDontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Saved on every toggle, not only when OK is pressed.
                setShouldShowAgainFlag(!checked); // checked means "don't show again"
            }
        });

    }

    /**
     * Queries seven keys, the five dialog texts plus the shared check box and button labels, for
     * the current language code, observed with the parent fragment's lifecycle.
     */
    private void translate() {
        try{
            String languageCode = LanguageUtilities.getCurrentLanguageCode(getContext());
            System.out.println(getContext());
            localeViewModel.findByKeys(languageCode,
                    new String[]{
                            "DIALOG_1_TITLE",
                            "DIALOG_1_DESC",
                            "DIALOG_1_TEX1",
                            "DIALOG_1_TEX2",
                            "DIALOG_1_TEX3",
                            "DONT_SHOW_AGAIN_TEXT",
                            "OK_TEXT"
                    }).observe(parent, new Observer<List<LocaleVO>>() {
                @Override
                public void onChanged(List<LocaleVO> locales) {
                    // Key-to-text map from the returned rows; for a repeated key the last row
                    // wins.
                    HashMap<String,String> translation = new HashMap<>();
                    if(locales != null && locales.size() > 0){
                        for(LocaleVO locale:locales){
                            translation.put(locale.getKey(),locale.getValue());
                        }
                    }
                    // No rows keeps the layout's default texts; with some rows, any missing key
                    // sets that view's text from null.
                    if(translation.size() > 0){
                        txtTitle.setText(translation.get("DIALOG_1_TITLE"));
                        txtDescription.setText(translation.get("DIALOG_1_DESC"));
                        txtText1.setText(translation.get("DIALOG_1_TEX1"));
                        txtText2.setText(translation.get("DIALOG_1_TEX2"));
                        txtText3.setText(translation.get("DIALOG_1_TEX3"));
                        cbxDontShowAgain.setText(translation.get("DONT_SHOW_AGAIN_TEXT"));
                        btnOk.setText(translation.get("OK_TEXT"));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Example: after the box was ticked the stored flag is false, so this returns without
        // translating or showing.
        if(getShouldShowAgainFlag()){
            translate();
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click that reaches this listener closes the dialog.
        switch(v.getId()){
            case R.id.btnOk:
                dismiss();
                break;
        }
        dismiss();
    }
}
