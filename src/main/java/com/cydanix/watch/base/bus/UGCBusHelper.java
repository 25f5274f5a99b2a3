package com.cydanix.watch.base.bus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * Binds one list screen to UGC delete, publish and refresh events. Set optional observers before
 * register. Unregister reads the current fields, so replacing an observer after register leaves
 * the old one subscribed.
 */
public class UGCBusHelper {
    private UgcListListener ugcListListener;
    private String eventDelete = HighBusEvent.UGC_DELETE;
    private String eventAdd = HighBusEvent.UGC_PUBLISH;
    private String eventRefreshItem = HighBusEvent.UGC_REFRESH_ITEM;


    public UGCBusHelper(UgcListListener ugcListListener) {
        this.ugcListListener = ugcListListener;
    }

    /**
     * Null ids and a missing listener are ignored.
     */
    private Observer<String> deleteOb = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            if(ugcListListener != null && s != null){
                ugcListListener.removeUgcById(s);
            }
        }
    };

    private Observer<Integer> addOb;

    public void setAddOb(Observer<Integer> ob){
        this.addOb = ob;
    }

    private Observer<String> refreshItemOb;

    public void setRefreshItemOb(Observer<String> ob){
        this.refreshItemOb = ob;
    }

    public static void publishUGCAddSuccess(){
        // Observers of this event get 0 every time, so they should react to the event itself
        // rather than its value.
        LiveEventBus.get().with(HighBusEvent.UGC_PUBLISH, Integer.class).setValue(0);
    }

    public static void publishUGCNeedRefresh(String id){
        LiveEventBus.get().with(HighBusEvent.UGC_REFRESH_ITEM, String.class).setValue(id);
    }

    public static void publishUgcDelete(String id){
        LiveEventBus.get().with(HighBusEvent.UGC_DELETE, String.class).setValue(id);
    }

    /**
     * Delete is always observed; add and refresh only when their observers are set.
     */
    public void register(LifecycleOwner lifecycleOwner){
        HighBusEvent.register(eventDelete,lifecycleOwner,deleteOb,String.class);
        if(addOb != null){
            HighBusEvent.register(eventAdd,lifecycleOwner,addOb,Integer.class);
        }
        if(refreshItemOb != null){
            HighBusEvent.register(eventRefreshItem,lifecycleOwner,refreshItemOb,String.class);
        }
    }

    public void unregister(){
        HighBusEvent.unregister(eventDelete,deleteOb,String.class);
        if(addOb != null){
            HighBusEvent.unregister(eventAdd,addOb,Integer.class);
        }

        if(refreshItemOb != null){
            HighBusEvent.unregister(eventRefreshItem,refreshItemOb,String.class);
        }
    }

}
