package contract;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

/**
 * Contract that turns an input into an {@link Intent} to be launched and converts
 * the launched activity's result back into an output.
 */
public abstract class ResultContract {

    /**
     * Creates the intent to launch for the given input.
     *
     * @param context the context
     * @param input   the input needed to create the intent
     * @return the {@link Intent} to be launched
     */
    public abstract Intent createIntent(Context context, Parcelable input);

    /**
     * Optional check for a result that is known without launching anything.
     *
     * @param context the context
     * @param input   the input needed to create the intent
     * @return the known result, or {@code null} (the default) when the intent has to be launched
     */
    public SynchronousResult<Object> getSynchronousResult(Context context, Parcelable input) {
        // The base always returns null, so the intent from createIntent must be launched. A
        // subclass overrides this to return a result that is already known for a given input.
        return null;
    }

    /**
     * Converts the result of the launched activity into the output.
     *
     * @param intent     the returned data, may be null
     * @param resultCode the result code returned by the launched activity
     * @return the output for this contract
     */
    public abstract Object parseResult(Intent intent, int resultCode);

}
