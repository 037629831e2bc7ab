/*
 * Returns random ints below maxRange, drawing again while the result equals the previous one. With
 * maxRange 1 it returns 0 every time.
 */
package com.RalsaRio.services;

import java.util.Random;

class NonRepeatingRandom {
   private int lastValue;
   private Random random = new Random();
   
   public int nextNonRepeating(int maxRange) {
      int n = maxRange;
      int newLastValue;
      do {
    	  newLastValue = random.nextInt(maxRange);
      } while (newLastValue == lastValue && n > 1);
      lastValue = newLastValue;
      return newLastValue;
   }
}
