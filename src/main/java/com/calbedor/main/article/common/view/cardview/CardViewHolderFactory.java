/*
 * Builds the concrete CardViewHolder for a CardType, passing the Activity so that the holder
 * inflates and indexes its layout at once. A null context, a null type or an unmatched type yields
 * null, so callers must check the result.
 */
package com.calbedor.main.article.common.view.cardview;

import android.app.Activity;

import com.calbedor.main.article.bulletin.BulletinVideoCardViewHolder;
import com.calbedor.main.article.platform.view.AudioCardViewHolder;
import com.calbedor.main.article.platform.view.EssayCardFourViewHolder;
import com.calbedor.main.article.platform.view.EssayCardSingleViewHolder;
import com.calbedor.main.article.platform.view.EssayCardViewHolder;
import com.calbedor.main.article.platform.view.LongTextCardViewHolder;
import com.calbedor.main.article.platform.view.VideoCardViewHolder;

public class CardViewHolderFactory {

	/**
	 * Each constant selects one holder class in createCardViewHolder; a constant added here
	 * without a matching case falls to default and produces null.
	 */
	public static enum CardType{
		PLATFORM_ESSAY_CARD_SINGLE,
		PLATFORM_ESSAY_CARD_FOUR,
		PLATFORM_ESSAY_CARD,
		PLATFORM_LONGTEXT_CARD,
		PLATFORM_VIDEO_CARD,
		PLATFORM_AUDIO_CARD,
		BULLETIN_VIDEO_CARD
	}
	
	/**
	 * Returns a fresh holder on every call; nothing is cached or reused.
	 */
	public static CardViewHolder createCardViewHolder(Activity context, CardType cardType){
		CardViewHolder cardViewHolder = null;
		if(context != null && cardType != null){
			switch(cardType){
			case PLATFORM_ESSAY_CARD_SINGLE:
				cardViewHolder = new EssayCardSingleViewHolder(context);
				break;
			case PLATFORM_ESSAY_CARD_FOUR:
				cardViewHolder = new EssayCardFourViewHolder(context);
				break;
			case PLATFORM_ESSAY_CARD:
				cardViewHolder = new EssayCardViewHolder(context);
				break;
			case PLATFORM_LONGTEXT_CARD:
				cardViewHolder = new LongTextCardViewHolder(context);
				break;
			case PLATFORM_VIDEO_CARD:
				cardViewHolder = new VideoCardViewHolder(context);
				break;
			case PLATFORM_AUDIO_CARD:
				cardViewHolder = new AudioCardViewHolder(context);
				break;
			// Widening to Object first lets the compiler accept the cast, so the type check
			// happens at run time.
			case BULLETIN_VIDEO_CARD:
				// BulletinVideoCardViewHolder belongs to the advert.view.cardview copy of this card
				// set (its factory serves the bulletin lists); this factory's one user never asks
				// for it, and a request here would fail at this cast.
				cardViewHolder = (CardViewHolder) (Object) new BulletinVideoCardViewHolder(context);
				break;
			default:
				break;
			}
		}
		return cardViewHolder;
	}

}
