/*
 * Toggles the camera flash as a torch with the legacy Camera API. Turning it on opens the camera,
 * attaches a preview surface from the supplied SurfaceView, sets torch mode and starts the
 * preview. Turning it off sets the flash off, stops the preview and releases the camera. The
 * camera and the on/off state are static, so all instances share them. setSurfaceView must be
 * called before a toggle whenever no holder is held, because the holder comes from that view.
 */
package ais.mobilelife.appstore1.action;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class FlashLightAction implements ActionBase, SurfaceHolder.Callback {

    Context context;
    /**
     * Static and shared, so one instance can turn the light on and another turn it off.
     */
    private static Camera camera;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    /**
     * 1 while the torch preview runs and 0 otherwise; getActionStatus reports it directly.
     */
    private static int flashState =0;

    public FlashLightAction(Context context){
        this.context=context;
    }

    public void setSurfaceView(SurfaceView surfaceView){
        this.surfaceView = surfaceView;
    }

    public boolean isFlashLightAvailable(){
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean isFlashLightOn(){
        if(flashState==1){
            return true;
        }
        else{
            return false;
        }
    }

    public boolean turnOnFlashLight(){
        boolean flag = true;
        try{
            // Camera.open() throws when the camera is in use elsewhere; that case returns false
            // and leaves flashState unchanged.
            camera = Camera.open();
        }
        catch(Exception e){
            Log.e("Easytouch","Camera error 1!!");
            return false;
        }
        
        // The holder is taken from surfaceView and this object is registered for surface callbacks
        // only when no holder is held yet.
        if(surfaceHolder==null) {
        	surfaceHolder = surfaceView.getHolder();
        	surfaceHolder.addCallback(this);
        }
        
        try{
            camera.setPreviewDisplay(surfaceHolder);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
            // Set to 1 only after every preceding step succeeded.
            flashState =1;
        }
        catch(Exception e){
            flag=false;
            // The camera opened above is released, so a failed step does not keep it held.
            if(camera!=null)
                camera.release();
            Log.e("Easytouch","Camera error 2!!");
        }

        return flag;
    }

    public boolean turnOffFlashLight(){ 
        boolean flag = false;

        // A camera is opened when none is held, so the off sequence can still run.
        if(camera == null) {
            
            try{
                camera = Camera.open();
            }
            catch(Exception e){
                Log.e("Easytouch","Camera error 3!!");
                return flag;
            }
        }
        
        if(surfaceHolder==null) {
        	surfaceHolder = surfaceView.getHolder();
        	surfaceHolder.addCallback(this);
        }
        
        try{          
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            // Releasing lets other apps open the camera; the next turnOnFlashLight opens a fresh
            // one.
            camera.release();
            surfaceHolder.removeCallback(this);
            flashState =0;
            // surfaceView is cleared, so a new one must be supplied before turning on again if
            // surfaceDestroyed has since cleared the holder.
            surfaceView = null;
            flag=true;
        }
        catch(Exception e){
            Log.e("Easytouch","Camera error 4!!");
        }

        return flag;
    }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Once the surface exists, it is attached as the camera's preview display, which covers a
		// holder requested before its surface was ready.
		surfaceHolder = holder;
		try {
	          camera.setPreviewDisplay(surfaceHolder);
	     }catch (Exception e){
	          Log.e("Easytouch","Camera error 5!!");
	     }
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the holder makes the next toggle fetch it again from surfaceView.
		surfaceHolder = null;
	}
	
	@Override
    public void doAction() {
        // Chooses on the shared flashState, so the toggle is consistent across instances.
        if(flashState ==0){
            turnOnFlashLight();
        }
        else{
            turnOffFlashLight();
        }
    }

    @Override
    public int getActionStatus() {
        return flashState;
    }

    @Override
    public boolean isNeedCollapsePanel() {
        return false;
    }
}
