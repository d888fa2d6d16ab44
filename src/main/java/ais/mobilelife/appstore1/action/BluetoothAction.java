/*
 * Toggles the default Bluetooth adapter on or off and reports 1 when it is enabled. The adapter is
 * fetched at construction, and the panel stays open.
 */
package ais.mobilelife.appstore1.action;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BluetoothAction implements ActionBase {

	private BluetoothAdapter adapter;
	Context context;
	
	public BluetoothAction(Context context){
		this.context=context;
		adapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	public void CheckStatus() {
		adapter = BluetoothAdapter.getDefaultAdapter();

		if(adapter != null && adapter.isEnabled()) {

		}else{ 

		}
	}
	/**
	 * Although it shares the class name, it has a return type, so it is an ordinary method and not
	 * a constructor.
	 */
	public void toggleBluetooth(){ 

		// Needs a device with Bluetooth, since getDefaultAdapter returns null otherwise. enable
		// and disable are asynchronous, and FloatingServiceReceiver refreshes the status on
		// ACTION_STATE_CHANGED.
		if(adapter.isEnabled()) {
			adapter.disable(); 

		} else { 
			adapter.enable();
		} 
	}

	@Override
	public void doAction() {
		toggleBluetooth();
	}

	@Override
	public int getActionStatus() {
		return adapter.isEnabled()?1:0;
	}

	@Override
	public boolean isNeedCollapsePanel() {
		return false;
	}
}
