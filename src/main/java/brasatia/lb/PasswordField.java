/*
 * Switches an EditText between visible and masked password input; an unchecked flag reveals the
 * text and a checked flag masks it.
 */
package brasatia.lb;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

public class PasswordField {

	public void showHidePasswordField(Context context, boolean isChecked, EditText edtPassword){
		if(!isChecked) {
			// The input type is replaced as a whole, so both calls must keep TYPE_CLASS_TEXT
			// alongside the variation flag.
			edtPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			edtPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
