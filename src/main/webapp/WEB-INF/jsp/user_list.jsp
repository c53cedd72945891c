<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<% request.setAttribute("ctx", request.getContextPath()); %>
<%@ include file="user_list.jspf" %>
