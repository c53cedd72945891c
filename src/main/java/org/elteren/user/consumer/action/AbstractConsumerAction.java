/*
 * Base for consumer API actions. It writes an API entity or a list of them straight to the HTTP
 * response through ApiDataInterchangeUtil. It also turns the bound entityParts strings into
 * ConsumerRequestEntityPart objects via ApiConsumerHelper.
 */
package org.elteren.user.consumer.action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.apache.log4j.Logger;
import org.elteren.common.api.entity.util.ApiDataInterchangeUtil;
import org.elteren.common.consumer.api.helper.ApiConsumerHelper;
import org.elteren.common.consumer.api.helper.ConsumerRequestEntityPart;
import org.elteren.user.action.AbstractAction;

public class AbstractConsumerAction extends AbstractAction {

	private static final long serialVersionUID = 8106892830985320595L;

	private static final Logger LOGGER = Logger.getLogger(AbstractConsumerAction.class);

	private List<String> entityParts;

	protected <T> void outputApiEntityListForStream(List<T> apiEntityList) {
		try {
			// A null list is swapped for an empty one, so the response is still written with a
			// list body.
			if (apiEntityList == null) {
				apiEntityList = new ArrayList<T>();
			}
			ApiDataInterchangeUtil.outPutResponse(apiEntityList, getResponse(), getRequest());
		} catch (JAXBException | IOException e) {
			LOGGER.error(e.getMessage());
		}
	}

	protected void outputApiEntityForStream(Object apiEntity) {
		try {
			if (apiEntity == null) {
				// A null entity is replaced by a bare Object before output.
				apiEntity = new Object();
			}
			ApiDataInterchangeUtil.outPutResponse(apiEntity, getResponse(), getRequest());
		} catch (JAXBException | IOException e) {
			LOGGER.error(e.getMessage());
		}
	}

	/**
	 * Converts the raw entityParts strings on every call; nothing is cached between calls.
	 */
	protected List<ConsumerRequestEntityPart> getConsumerRequestEntityParts() {
		return ApiConsumerHelper.getConsumerRequestEntityParts(entityParts);
	}

	public List<String> getEntityParts() {
		return entityParts;
	}

	public void setEntityParts(List<String> entityParts) {
		this.entityParts = entityParts;
	}

}
