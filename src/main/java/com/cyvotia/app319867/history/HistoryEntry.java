/*
 * Mutable record of a visited page whose equality and hash use only the url, so entries with the
 * same url match whatever their title or position.
 */
package com.cyvotia.app319867.history;

public final class HistoryEntry {

   public int position;
   public String url;
   public String title;

   @Override
   public final int hashCode() {
      // Gives 31 for a null url, which stays consistent with equals treating two null urls as
      // equal.
      return 31 + (url == null ? 0 : url.hashCode());
   }

   @Override
   public final boolean equals(Object obj) {
      if(this == obj)
         return true;
      if(obj == null)
         return false;
      if(this.getClass() != obj.getClass())
         return false;
      
      HistoryEntry other = (HistoryEntry)obj;
      if(this.url == null) {
         if(other.url != null)
            return false;
      } else if(!this.url.equals(other.url)) {
         return false;
      }
      
      return true;
   }
}
