package com.hp.lft.sdk.internal;

import com.hp.lft.sdk.DragAndDropArgs;
import com.hp.lft.sdk.GeneralLeanFtException;
import com.hp.lft.sdk.SupportDragAndDrop;

/**
 * Adds separate drag and drop steps to SupportDragAndDrop. Each step takes the same
 * DragAndDropArgs type and can fail with GeneralLeanFtException.
 */
public interface SupportDragAndDropImplementation extends SupportDragAndDrop {
	/**Drag the object
	 * @param dragAndDropArgs The arguments for the drag.
	 * @throws GeneralLeanFtException This exception may be thrown by any step that does not complete normally.
	 */
	public void drag(DragAndDropArgs dragAndDropArgs)
			throws GeneralLeanFtException;

	/**Drop the object
	 * @param dragAndDropArgs The arguments for the drag and drop.
	 * @throws GeneralLeanFtException This exception may be thrown by any step that does not complete normally.
	 */
	public void drop(DragAndDropArgs dragAndDropArgs)
			throws GeneralLeanFtException;
}
