/*
 * Click listener tied to a DescriptionActivity; its onClick body is empty, so a click on its view
 * triggers nothing.
 */
package ais.mobilelife.appstore1;

import android.view.View;

class DescriptionClickListener implements View.OnClickListener {
    final DescriptionActivity descriptionActivity;

    DescriptionClickListener(DescriptionActivity descriptionActivity){
        this.descriptionActivity=descriptionActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
