/*
 * Maps a CardType to its concrete CardViewHolder and passes the Activity so the holder can inflate
 * its layout. It returns null for a null context or type, and also for PLATFORM_LONGTEXT_CARD,
 * PLATFORM_VIDEO_CARD and PLATFORM_AUDIO_CARD, which have no case and fall to default.
 */
package com.calbedor.main.article.advert.view.cardview;

import android.app.Activity;

import com.calbedor.main.article.bulletin.BulletinVideoCardViewHolder;
import com.calbedor.main.article.view.cardview.EssayCardFourViewHolder;
import com.calbedor.main.article.view.cardview.EssayCardSingleViewHolder;
import com.calbedor.main.article.view.cardview.EssayCardViewHolder;

public class CardViewHolderFactory {
	public enum CardType {
		/**
		 * 文章-单图文卡片
		 */
		PLATFORM_ESSAY_CARD_SINGLE,
		/**
		 * 文章-四图图文卡片
		 */
		PLATFORM_ESSAY_CARD_FOUR,
		/**
		 * 文章-图文卡片
		 */
		PLATFORM_ESSAY_CARD,
		
		/**
		 * 文章-长文
		 */
		PLATFORM_LONGTEXT_CARD,
		
		/**
		 * 视频卡片
		 */
		PLATFORM_VIDEO_CARD,
		
		/**
		 * 音频
		 */
		PLATFORM_AUDIO_CARD,
		
		/**
		 * 网摘视频
		 */
		BULLETIN_VIDEO_CARD
	}

	public static CardViewHolder createCardViewHolder(Activity context, CardType cardType) {
		CardViewHolder cardViewHolder = null;
		if (context != null && cardType != null) {
			switch (cardType) {
			case PLATFORM_ESSAY_CARD_SINGLE:
				cardViewHolder = new EssayCardSingleViewHolder(context);
				break;
			case PLATFORM_ESSAY_CARD_FOUR:
				cardViewHolder = new EssayCardFourViewHolder(context);
				break;
			case PLATFORM_ESSAY_CARD:
				cardViewHolder = new EssayCardViewHolder(context);
				break;
			case BULLETIN_VIDEO_CARD:
				cardViewHolder = new BulletinVideoCardViewHolder(context);
				break;
			default:
				break;
			}
		}
		return cardViewHolder;
	}
}
