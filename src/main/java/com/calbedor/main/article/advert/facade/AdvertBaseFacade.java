/*
 * Declares two abstract hooks, visible and invisible, for subclasses to implement.
 */
package com.calbedor.main.article.advert.facade;

public abstract class AdvertBaseFacade {

    public abstract void visible();

    public abstract void invisible();

}
