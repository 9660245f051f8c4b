/*
 * Keeps one LiveData of UpdateState that outlives configuration changes, so Login sees the latest
 * update step after a rotation.
 */
package app.dream.com.ui.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Carries the update download's state to Login.
 */
public class UpdateViewModel extends ViewModel {
    public final MutableLiveData<UpdateState> updateLiveData = new MutableLiveData<>();
}
