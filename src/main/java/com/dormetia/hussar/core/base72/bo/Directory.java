/*
 * Directory node for the IDirectory contract, with enums naming its child-model events, its
 * hierarchy levels and its model types. countChildModel fires the before-count event and then the
 * after-count event, and prints a HussarEventException from either instead of letting it
 * propagate.
 */
package com.dormetia.hussar.core.base72.bo;

import com.dormetia.hussar.core.base72.IDirectory;
import com.dormetia.hussar.core.utils.exception.HussarEventException;

import java.util.ArrayList;

public class Directory implements IDirectory {
	private static final long serialVersionUID = 3977863233940941069L;
    private String guid;
    private String pGuid;
    private String name;

    /**
     * Each constant carries the lowercase event name returned by getName; note that
     * BEFOREGETCHILDMODEL's name is "beforelistchildmodel".
     */
    public static enum EVENTS{
        BEFORECOUNTCHILDMODEL("beforecountchildmodel"),
        AFTERCOUNTCHILDMODEL("aftercountchildmodel"),
		BEFOREGETCHILDMODEL("beforelistchildmodel"),
        AFTERLISTCHILDMODEL("afterlistchildmodel");

		private EVENTS(String eventName){
			this.eventName=eventName;
		}
		public String getName(){
			return eventName;
		}
		private final String eventName;
		public void fire() throws HussarEventException{
		}
	}
	public static enum DIRECTORYLEVEL{
		MODULE,
		CHILDMODULE,
		DIRECTORY,
		MODEL
	}
    public static enum MODELTYPE {
        FORM,
        WORKFLOW,
        ENTITY,
        LISTSTYLE,
        TREESTYLE,
        MENUSTYLE
    }


    @Override
    public int countChildModel(int modelType, boolean isRecursion) {
            try {
				// If the before event throws, the after event is skipped.
				EVENTS.BEFORECOUNTCHILDMODEL.fire();
				EVENTS.AFTERCOUNTCHILDMODEL.fire();
			} catch (HussarEventException exp) {
				exp.printStackTrace();
			}        return 0;
    }

    @Override
    public ArrayList<IDirectory> listChildModel(int modelType, boolean isRecursion) {
    	 return null;
    }

}
