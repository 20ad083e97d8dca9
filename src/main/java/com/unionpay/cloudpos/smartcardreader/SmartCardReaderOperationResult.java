package com.unionpay.cloudpos.smartcardreader;

import com.unionpay.cloudpos.OperationResult;
import com.unionpay.cloudpos.card.Card;

/**
 * SmartCardReaderOperationResult interface serves as intermediate result for
 * smart card reader services. It provides service calling status, such as
 * result code and the card.
 * 
 */
public interface SmartCardReaderOperationResult extends OperationResult {
	/**
	 * Gets the card handled by the smart card reader.
	 * 
	 * @return the card
	 */
	Card getCard();

}
