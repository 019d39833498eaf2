package viewmodel;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.valrera.model.run.TerminalState;

/** State of the connected terminal (battery, state text), shared by the main activity's tabs. */
public class SealListViewModel extends ViewModel {

    public final MutableLiveData<TerminalState> terminalState = new MutableLiveData<>(new TerminalState());

    /** Publishes the state; from a worker thread it is handed to the main thread. */
    public void postTerminalState(TerminalState state) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            terminalState.setValue(state);
        } else {
            terminalState.postValue(state);
        }
    }

    /** DataHandler's names for the same state (stateHolder.getCurrentState(), updateState, getStateLive). */
    public final SealListViewModel stateHolder = this;

    public TerminalState getCurrentState() {
        return terminalState.getValue();
    }

    public void updateState(TerminalState state) {
        postTerminalState(state);
    }

    public androidx.lifecycle.LiveData<TerminalState> getStateLive() {
        return terminalState;
    }
}
