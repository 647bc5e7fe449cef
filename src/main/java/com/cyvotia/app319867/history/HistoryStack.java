package com.cyvotia.app319867.history;

import java.util.Stack;

public final class HistoryStack {
   
   private Stack history;
   private int limit = 10;
   private HistoryEntry current;
   private final HistoryEntry placeholder = new HistoryEntry();
   
   public HistoryStack() {
      history = new Stack();
   }
   
   public final HistoryEntry push(String url, String title, int position) {
      //Remove the oldest elements if we are at the limit.
      while(history.size() + (current == null ? 0 : 1) >= limit) {
         history.remove(history.firstElement());
      }
      
      HistoryEntry entry = new HistoryEntry();
      entry.url = url;
      entry.position = position;
      entry.title = title;
      
      //Move the current entry onto the history stack if there
      //is one. Then we replace current.
      if(current != null) {
         history.add(current);
      }
      
      current = entry;
      
      return entry;
   }
   
   /**
    * With no earlier entry this returns null and leaves current unchanged; otherwise the newest
    * earlier entry becomes current and the old current is dropped.
    */
   public final HistoryEntry pop() {
      if(history.size() == 0) {
         return null;
      }
      
      current = (HistoryEntry)history.pop();
      return current;
   }
}
