/*
 * Keeps named lists of handlers and runs them for an event in three phases: handlers under before
 * plus the name, then under the name itself, then under after plus the name. Registration and
 * firing both lower-case names, so registering beforeSave runs during fire(source, "save"). Each
 * handler gets the source entity as its only argument and returns a boolean. The first false stops
 * all later handlers and phases and becomes fire's result.
 */
package com.dormetia.hussar.core.utils;

import com.dormetia.hussar.core.utils.exception.HussarEventException;
import com.dormetia.hussar.core.utils.exception.HussarInvokeException;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

 /**
 * 程序名称(英文):HussarEvent<br>
 * 程序名称(中文):事件<br>
 * 功能描述：事件处理器的注册与触发<br>
 **/
public class HussarEvent {

  /**
   * Maps a lower-cased event name to its handlers in registration order; a name may hold the same
   * handler more than once.
   */
  private HashMap<String, ArrayList<HussarHandle>> allEventHandle;
  public static final String BEFORE = "before";
  /**
   * Empty, so that MAIN plus a name is the name itself, which is the key fire uses for the middle
   * phase.
   */
  public static final String MAIN = "";
  public static final String AFTER = "after";
  private static Logger log = Logger.getLogger(HussarEvent.class);

  public HussarEvent() {
    this.allEventHandle = new HashMap<String, ArrayList<HussarHandle>>();
  }

  protected void on(String eventName, Class carrier, String methodName) {
    HussarHandle handle = new HussarHandle(carrier, methodName);
    on(eventName, handle);
  }

  public void on(String eventName, String classPath, String methodName) {
    HussarHandle handle = new HussarHandle(classPath, methodName);
    on(eventName, handle);
  }

  private void on(String eventName, HussarHandle handle) {
    eventName = eventName.toLowerCase();
    ArrayList<HussarHandle> handleList;
    if (this.allEventHandle.containsKey(eventName)) {
      handleList = this.allEventHandle.get(eventName);
    } else {
      handleList = new ArrayList<HussarHandle>();
      this.allEventHandle.put(eventName, handleList);
    }
    handleList.add(handle);
  }

  /**
   * Drops all three phases of the event at once, using the same keys fire builds.
   */
  public void un(String event) {
    String main = event.toLowerCase();
    String before = BEFORE.concat(main);
    String after = AFTER.concat(main);
    this.allEventHandle.remove(before);
    this.allEventHandle.remove(main);
    this.allEventHandle.remove(after);
  }

  public boolean fire(HussarEntity source, String eventName)
      throws HussarEventException {
    String main = eventName.toLowerCase();
    String before = "before".concat(main);
    String after = "after".concat(main);

    boolean continueEvent = true;
    Object[] args = { source };
    if (this.allEventHandle.containsKey(before)) {
      ArrayList<HussarHandle> handleList = (ArrayList<HussarHandle>)this.allEventHandle.get(before);
      int handleSize = handleList.size();
      int i = 0;

      // i advances only after a handler returns. A HussarInvokeException ends fire at once,
      // wrapped with the event name and the failing handler's name, and handlers that already ran
      // keep their effects.
      while ((continueEvent) && (i < handleSize)) {
        HussarHandle handle = (HussarHandle)handleList.get(i);
        try {
          continueEvent &= handle.invoke(args);
          i++;
        } catch (HussarInvokeException exp) {
          
          throw new HussarEventException(source, eventName, handle.getName(), exp);
        }

      }

    }

    // The main and after phases run only if every earlier handler returned true; with no handlers
    // at all, fire returns true.
    if ((continueEvent) && (this.allEventHandle.containsKey(main))) {
      ArrayList<HussarHandle> handleList = (ArrayList<HussarHandle>)this.allEventHandle.get(main);
      int handleSize = handleList.size();
      int i = 0;

      while ((continueEvent) && (i < handleSize)) {
        HussarHandle handle = (HussarHandle)handleList.get(i);
        try {
          continueEvent &= handle.invoke(args);
          i++;
        } catch (HussarInvokeException exp) {
          throw new HussarEventException(source, eventName, handle.getName(), exp);
        }

      }

    }

    if ((continueEvent) && (this.allEventHandle.containsKey(after))) {
      ArrayList<HussarHandle> handleList = (ArrayList<HussarHandle>)this.allEventHandle.get(after);
      int handleSize = handleList.size();
      int i = 0;

      while ((continueEvent) && (i < handleSize)) {
        HussarHandle handle = (HussarHandle)handleList.get(i);
        try {
          continueEvent &= handle.invoke(args);
          i++;
        } catch (HussarInvokeException exp) {
          throw new HussarEventException(source, eventName, handle.getName(), exp);
        }

      }

    }

    return continueEvent;
  }

  public String toPureJson()
  {
    return null;
  }
}
