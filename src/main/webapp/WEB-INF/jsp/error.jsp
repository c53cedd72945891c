<%@ include file="header.jspf" %>
<h1><s:text name="user.linkdata.page.error"/></h1>
<p><s:property value="errorDescription"/></p>
</body>
</html>
