/*
 * Passes each lifecycle step of the Cocos2dx host to every adapter in y6.PluginManager, in the
 * order the adapters were added. Permission answers go to PermissionRequester.
 */
package h8;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.nf.adapter.BaseAdapter;

import g7.PermissionRequester;

import org.cocos2dx.lib.Cocos2dxActivity;

import y6.PluginManager;

/**
 * Drives the registered adapters with the host activity's lifecycle. They are inited after
 * onCreate, so the subclass reads the start intent before an adapter changes it.
 */
public class BaseGameActivity extends Cocos2dxActivity {
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after the subclass's onCreate, so adapters added there, as
        // SdkInitializer.Init does, are inited in this same pass. An adapter added after this
        // point gets no init from here.
        for (BaseAdapter adapter : PluginManager.getInstance().getAdapters()) {
            adapter.init(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The live adapter collection is iterated here, so a hook must not add an adapter;
        // changing the set during the loop can throw ConcurrentModificationException.
        for (BaseAdapter adapter : PluginManager.getInstance().getAdapters()) {
            adapter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BaseAdapter adapter : PluginManager.getInstance().getAdapters()) {
            adapter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Adapters are not removed and keep their mActivity after destroy. A recreated activity
        // inits the same instances again, and init overwrites mActivity.
        for (BaseAdapter adapter : PluginManager.getInstance().getAdapters()) {
            adapter.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are passed on; PermissionRequester uses the code
        // to find the listener.
        PermissionRequester.onRequestPermissionsResult(requestCode, grantResults);
    }
}
