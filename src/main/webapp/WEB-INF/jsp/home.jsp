<%@ include file="header.jspf" %>
<h1><s:text name="linkdata.common.header.title"/></h1>
<%@ include file="search_form.jspf" %>
<h2><s:text name="user.linkdata.page.news"/></h2>
<iframe src="${ctx}/news/show?currentShowingContext=none" width="600" height="300"></iframe>
</body>
</html>
