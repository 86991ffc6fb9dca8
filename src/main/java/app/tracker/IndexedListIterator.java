/*
 * Walks a fixed-size sequence by keeping a cursor that sits between elements, from 0 to size, and
 * asks subclasses for each element through getElement.
 */
package app.tracker;

import java.util.NoSuchElementException;

abstract class IndexedListIterator extends BaseListIterator {
   private final int size;
   private int position;

   protected IndexedListIterator(int size, int position) {
      // The start position may equal size, which places the cursor after the last element.
      Preconditions.checkPositionIndex(position, size, "index");
      this.size = size;
      this.position = position;
   }

   protected abstract Object getElement(int index);

   @Override
   public final boolean hasNext() {
      return this.position < this.size;
   }

   @Override
   public final boolean hasPrevious() {
      return this.position > 0;
   }

   @Override
   public final Object next() {
      if (!this.hasNext()) {
         throw new NoSuchElementException();
      } else {
         // next returns the element at the cursor and then advances it, while previous steps back
         // first. Calling next then previous therefore returns the same element twice.
         return this.getElement(this.position++);
      }
   }

   @Override
   public final int nextIndex() {
      return this.position;
   }

   @Override
   public final Object previous() {
      if (!this.hasPrevious()) {
         throw new NoSuchElementException();
      } else {
         return this.getElement(--this.position);
      }
   }

   @Override
   public final int previousIndex() {
      return this.position - 1;
   }
}
