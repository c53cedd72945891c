package org.elteren.common.api.entity.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;

/**
 * Writes the entities of the consumer API to the response as XML.
 */
public class ApiDataInterchangeUtil {

	/**
	 * Writes the entity, or each entity of a list inside a "list" element, as UTF-8
	 * application/xml.
	 */
	public static void outPutResponse(Object entity, HttpServletResponse response, HttpServletRequest request)
			throws JAXBException, IOException {
		Set<Class<?>> classes = new LinkedHashSet<Class<?>>();
		Object root = entity;
		if (entity instanceof List) {
			EntityList list = new EntityList();
			for (Object item : (List<?>) entity) {
				if (item != null) {
					classes.add(item.getClass());
					list.items.add(item);
				}
			}
			classes.add(EntityList.class);
			root = list;
		} else if (entity.getClass() == Object.class) {
			// the callers' stand-in for no entity: an empty element
			root = new JAXBElement<Object>(new QName("object"), Object.class, null);
		} else {
			classes.add(entity.getClass());
		}
		Marshaller marshaller = JAXBContext.newInstance(classes.toArray(new Class<?>[0])).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		response.setContentType("application/xml");
		response.setCharacterEncoding("UTF-8");
		marshaller.marshal(root, response.getOutputStream());
	}

	/**
	 * The plain wrapper element of a list.
	 */
	@XmlRootElement(name = "list")
	public static class EntityList {

		@XmlAnyElement(lax = true)
		public List<Object> items = new ArrayList<Object>();
	}
}
