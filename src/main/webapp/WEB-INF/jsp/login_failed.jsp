<%@ include file="header.jspf" %>
<h1><s:text name="user.linkdata.page.login.failed"/></h1>
<p><s:property value="errorCode"/> <s:property value="errorDescription"/></p>
<p><s:property value="providerErrorCode"/> <s:property value="providerErrorDescription"/></p>
<p><a href="${ctx}/login/showUserLogin"><s:text name="user.linkdata.page.login"/></a></p>
</body>
</html>
