/*
 * Empty class with no fields or methods; nothing in it does any work.
 */
package com.RalsaRio.collage;

class Placeholder {

}
