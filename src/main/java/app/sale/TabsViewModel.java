/*
 * Holds one flag, starting true, that enables or disables tab switching and input.
 */
package app.sale;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TabsViewModel extends ViewModel {

    public @NonNull MutableLiveData<Boolean> inputEnabled = new MutableLiveData<>(true);
}
